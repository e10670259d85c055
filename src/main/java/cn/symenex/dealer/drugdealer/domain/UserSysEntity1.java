/*
 * Holds its values through setters only, so its contents are read out by serializing it as a
 * whole. It carries fourteen text fields; compared with UserSysEntity it has no id, jyid,
 * provinceId, cityId, countyId or isUpload, so those values are never part of what this object
 * carries.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * A customer as uploaded to cust/addAll: Gson writes these fields under their own names. Not a
 * table; the stored customer is UserSysEntity.
 */
public class UserSysEntity1 {
    private String uporde;
    private String unitname;
    private String scopen;
    private String address;
    private String bz;
    /**
     * Text, like created in UserSysEntity, so the value can be copied across without conversion.
     */
    private String created;
    private String creater;
    private String cupeo;
    private String cuphone;
    /**
     * custcode and custname have the same names as the matching columns of UserSysEntity.
     */
    private String custcode;
    private String custname;
    private String province;
    private String city;
    private String county;

    /**
     * Every field starts null, and a setter that is never called leaves its field null.
     */
    public UserSysEntity1() {
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public void setScopen(String scopen) {
        this.scopen = scopen;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setCupeo(String cupeo) {
        this.cupeo = cupeo;
    }

    public void setCuphone(String cuphone) {
        this.cuphone = cuphone;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
