/*
 * Plain serializable bean describing one supplier, with identity, address, contact, type and
 * record fields, all held as String. It has no database annotations, so it is filled and read only
 * through its constructors and accessors. Every field takes part in Java serialization.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java object streams, and because every field is a
 * String, which is itself serializable, no extra handling is needed.
 */
public class Supplier implements Serializable{
    private String jyid;
    private String sucode;
    private String suname;

    /**
     * The address is split into province, city and county plus a free-text detail line, and
     * nothing here combines them.
     */
    private String province;
    private String city;
    private String county;
    private String address;

    private String scopen;
    private String supeo;
    private String suphone;

    private String unittype;

    private String creater;
    /**
     * The creation time is text, so its format depends on whoever sets it.
     */
    private String created;
    private String bz;
    private String uporde;


    /**
     * Lets a caller create an empty instance and fill it through the setters.
     */
    public Supplier() {
    }

    /**
     * Fifteen String parameters in a fixed order; a swap such as province and city compiles
     * silently, so keep each call matched to this order.
     */
    public Supplier(String jyid, String sucode, String suname, String province, String city, String county, String address, String scopen, String supeo, String suphone, String unittype, String creater, String created, String bz, String uporde) {
        this.jyid = jyid;
        this.sucode = sucode;
        this.suname = suname;
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
        this.scopen = scopen;
        this.supeo = supeo;
        this.suphone = suphone;
        this.unittype = unittype;
        this.creater = creater;
        this.created = created;
        this.bz = bz;
        this.uporde = uporde;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getSucode() {
        return sucode;
    }

    public void setSucode(String sucode) {
        this.sucode = sucode;
    }

    public String getSuname() {
        return suname;
    }

    public void setSuname(String suname) {
        this.suname = suname;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScopen() {
        return scopen;
    }

    public void setScopen(String scopen) {
        this.scopen = scopen;
    }

    public String getSupeo() {
        return supeo;
    }

    public void setSupeo(String supeo) {
        this.supeo = supeo;
    }

    public String getSuphone() {
        return suphone;
    }

    public void setSuphone(String suphone) {
        this.suphone = suphone;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }
}
