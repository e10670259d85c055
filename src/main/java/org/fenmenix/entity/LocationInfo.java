/*
 * Holds a reverse-geocoding result as plain strings set one field at a time. The nested types
 * group the coordinates (Location) and the address parts (AddressComponent). Only the formatted
 * address can be read back through this class.
 */
package org.fenmenix.entity;

/**
 * 经纬度反查得到的结构化地址（Geo.parser 填充）
 */
public class LocationInfo {
	private String formatted_address;
	private String business;
	private String cityCode;
	/**
	 * The coordinates stay as the strings they were parsed from; nothing here converts them to
	 * numbers.
	 */
	private Location location;
	private AddressComponent addressComponent;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setAddressComponent(AddressComponent addressComponent) {
		this.addressComponent = addressComponent;
	}

	/**
	 * 经纬度
	 */
	public static class Location {
		private String lat;
		private String lng;

		public void setLat(String lat) {
			this.lat = lat;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}
	}

	/**
	 * 省、市、区、街道、门牌号
	 */
	public static class AddressComponent {
		/**
		 * Each address part is stored as given; a part absent from the source stays null.
		 */
		private String province;
		private String city;
		private String district;
		private String street;
		private String streetNumber;

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public void setStreetNumber(String streetNumber) {
			this.streetNumber = streetNumber;
		}
	}
}
