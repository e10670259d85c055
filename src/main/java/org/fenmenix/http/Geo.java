/*
 * Reverse-geocodes a latitude/longitude pair into a LocationInfo by calling the Baidu map geocoder
 * over HTTP and reading its XML reply. The single-string form splits the coordinate and delegates
 * to the two-argument form. That form builds the request URL, reads the whole body as one string
 * through connectRequest and hands it to parser. Failures along this path are logged and returned
 * as null rather than thrown, and the methods keep no shared state.
 */
package org.fenmenix.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.fenmenix.entity.LocationInfo;
import org.fenmenix.entity.LocationInfo.AddressComponent;
import org.fenmenix.entity.LocationInfo.Location;
import org.fenmenix.utils.LogUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Geo {
	/**
	 * 百度地图API将经纬度转换成结构化的地理位置信息
	 * 
	 * @param coord
	 *            以逗号分隔的两个坐标值
	 * @return LocationInfo 实体类
	 */
	public static LocationInfo coordToAddress(String coord) {
		try {
			// Latitude comes first, so "39.98,116.30" gives Lat "39.98" and Lng "116.30". A value
			// without a comma throws ArrayIndexOutOfBoundsException, which the catch below turns
			// into a null result, as does a null coord.
			if (coord != null)
				return coordToAddress(coord.split(",")[0], coord.split(",")[1]);
		} catch (Exception e) {
			LogUtils.logE("异常：" + e.getMessage());
		}
		return null;
	}

	/**
	 * 百度地图API将经纬度转换成结构化的地理位置信息
	 * 
	 * @param Lat
	 *            纬度
	 * @param Lng
	 *            经度
	 * @return LocationInfo 实体类
	 */
	public static LocationInfo coordToAddress(String Lat, String Lng) {
		// The two %s slots are filled in order with Lat and Lng, so the location parameter reads
		// "lat,lng". The output=xml setting is what parser expects.
		String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=%s,%s&output=xml&pois=0";
		String response = connectRequest(String.format(url, Lat, Lng));
		System.out.println("返回：" + response);
		// connectRequest yields null when the request fails, and parsing is then skipped.
		return response != null ? parser(response) : null;
	}

	private static String connectRequest(String urlStr) {
		StringBuffer strBuffer = null;
		InputStream sris = null;
		try {
			URL rsUrl = new URL(urlStr);
			URLConnection stURL = rsUrl.openConnection();
			sris = stURL.getInputStream();
			// The body is decoded as UTF-8, and readLine drops line breaks, so the lines are
			// joined without separators; the XML parser does not need them.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					sris, "UTF-8"));
			strBuffer = new StringBuffer();
			String nowLine;
			while ((nowLine = reader.readLine()) != null) {
				strBuffer.append(nowLine);
			}
		} catch (MalformedURLException e) {
			LogUtils.logE("异常：" + e.getMessage() + e.getLocalizedMessage());
		} catch (IOException e) {
			LogUtils.logE("IO异常!");
			// A read failure partway through would leave a partial body, so it is discarded to
			// return null.
			strBuffer = null;
		} finally {
			if (sris != null) {
				try {
					sris.close();
				} catch (IOException e) {
					LogUtils.logE("IO异常!");
				}
			}
		}
		return strBuffer != null ? strBuffer.toString() : null;
	}

	private static LocationInfo parser(String text) {
		LocationInfo locationInfo = null;
		Location location = null;
		AddressComponent addressComponent = null;
		try {
			// 1.获取XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 2.通过factory得到XmlPullParser 对象
			XmlPullParser parser = factory.newPullParser();
			// 3.把需要解析的文件通过这样的方式加载进去
			parser.setInput(new StringReader(text));
			// 4.得到解析的事件类型
			int eventType = parser.getEventType();
			// Each entity object is created on its start tag, filled from the text of its child
			// tags, and attached to the result on its end tag.
			while (XmlPullParser.END_DOCUMENT != eventType) {

				// getName is null for text and other events, and those events match no case in the
				// switch.
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("result".equals(name)) {
						locationInfo = new LocationInfo();
					} else if ("location".equals(name)) {
						location = new Location();
					} else if ("lat".equals(name)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the next() below continues after that element.
						location.setLat(parser.nextText());
					} else if ("lng".equals(name)) {
						location.setLng(parser.nextText());
					} else if ("formatted_address".equals(name)) {
						locationInfo.setFormatted_address(parser.nextText());
						System.out.println(locationInfo.getFormatted_address());
					} else if ("business".equals(name)) {
						locationInfo.setBusiness(parser.nextText());
					} else if ("addressComponent".equals(name)) {
						addressComponent = new AddressComponent();
					} else if ("streetNumber".equals(name)) {
						addressComponent.setStreetNumber(parser.nextText());
					} else if ("street".equals(name)) {
						addressComponent.setStreet(parser.nextText());
					} else if ("district".equals(name)) {
						addressComponent.setDistrict(parser.nextText());
					} else if ("city".equals(name)) {
						addressComponent.setCity(parser.nextText());
					} else if ("province".equals(name)) {
						addressComponent.setProvince(parser.nextText());
					} else if ("streetNumber".equals(name)) {
						addressComponent.setStreetNumber(parser.nextText());
					} else if ("cityCode".equals(name)) {
						locationInfo.setCityCode(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Location and address objects are attached only when their element closes,
					// after all their child fields are set.
					if ("location".equals(name) && location != null)
						locationInfo.setLocation(location);
					else if ("addressComponent".equals(name)
							&& addressComponent != null) {
						locationInfo.setAddressComponent(addressComponent);
					}
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			LogUtils.logE("解析出错：" + e.getMessage());
			e.printStackTrace();
			// A parse error discards any partly built result, whereas an IOException below returns
			// whatever was built so far.
			locationInfo = null;
		} catch (IOException e) {
			LogUtils.logE("IO异常!");
		}
		return locationInfo;
	}

}
