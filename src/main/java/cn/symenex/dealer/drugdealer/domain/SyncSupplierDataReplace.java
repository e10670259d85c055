/*
 * Carries one record of sixteen values: an int id, a java.util.Date in created, and text for the
 * rest. It is filled either by the full constructor or by the no-argument constructor followed by
 * setters. It implements no interface, so unlike the neighbouring records it cannot be written by
 * Java object serialization. Getters return exactly what was stored, with no checks or conversion.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

public class SyncSupplierDataReplace {
    private int id;
    private String jyid;
    private String sucode;
    private String suname;
    /**
     * province, city, county and address are separate free-text fields, and no combined form is
     * built here.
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
     * A mutable Date rather than text. The reference passed in is kept as is, so changing that
     * Date object later also changes this record.
     */
    private Date created;
    private String bz;
    private String uporde;

    /**
     * Leaves id at 0 and created and every String field null.
     */
    public SyncSupplierDataReplace() {
    }

    /**
     * Assigns every argument to the field of the same name. Argument order follows declaration
     * order, and created is the only argument after id that is not a String.
     */
    public SyncSupplierDataReplace(int id, String jyid, String sucode, String suname, String province, String city, String county, String address, String scopen, String supeo, String suphone, String unittype, String creater, Date created, String bz, String uporde) {
        this.id = id;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Returns the stored Date itself, not a copy, so a caller that modifies it alters this record
     * too.
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Accepts null, which clears the date, and takes no copy of the value.
     */
    public void setCreated(Date created) {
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
