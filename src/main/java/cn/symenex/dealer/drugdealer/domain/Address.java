/*
 * Plain holder of one delivery address. id, contacts, the three place names, contact number and
 * detailed address can be read back. userid, createDate and isDefault have setters only in this
 * class. Every field is a string, isDefault included, kept in the form it is set.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * A delivery address of the points shop (积分商城), filled from integral/getReceiveAddress.
 * province, city and county are names.
 */
public class Address {
    private String id;
    private String userid;//用户手机号
    private String contacts;//联系人
    private String province;
    private String city;
    private String county;
    private String contactNumber;//联系电话
    private String address;//详细地址
    private String createDate;
    /**
     * A string rather than a boolean, so its value is whatever text the setter received.
     */
    private String isDefault;

    /**
     * The no-argument constructor builds an empty address that is then filled field by field
     * through the setters.
     */
    public Address() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
