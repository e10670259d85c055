/*
 * Carries one record of eighteen values between the parts of the program that read and write it,
 * with an int id and every other value kept as text. It has no behaviour of its own. Either the
 * full constructor fills it, or the no-argument constructor plus setters do, and the getters
 * return the stored values unchanged. Instances can go through Java serialization, which writes
 * every field declared here.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class SyncProductDataReplace implements Serializable{
    /**
     * Primitive int, so a record built with the no-argument constructor reports 0 here, never
     * null, until setId is called.
     */
    private int id;
    private String jyid;
    private String unitname;
    private String cpid;
    private String cpname;
    private String pzwh;
    private String gg;
    private String unit;
    /**
     * Both price values are plain strings and nothing here parses or checks them, so a caller
     * doing arithmetic must convert them and handle text that is not a number.
     */
    private String cbprice;
    private String xsprice;
    /**
     * Held as text like the prices, with no range or format check.
     */
    private String bzday;
    private String yjday;
    private String sucode;
    private String suname;
    private String creater;
    /**
     * Kept as a String, not a date type, so its format is whatever the producer of the record
     * supplied.
     */
    private String created;
    private String bz;
    private String uporde;

    /**
     * Leaves every String field null and id at 0, so setters must fill any field a caller later
     * reads.
     */
    public SyncProductDataReplace() {
    }

    /**
     * Assigns each argument to the field of the same name in one step. Argument order matches
     * declaration order, so swapping two adjacent String arguments still compiles and puts the
     * values in the wrong fields.
     */
    public SyncProductDataReplace(int id, String jyid, String unitname, String cpid, String cpname, String pzwh, String gg, String unit, String cbprice, String xsprice, String bzday, String yjday, String sucode, String suname, String creater, String created, String bz, String uporde) {
        this.id = id;
        this.jyid = jyid;
        this.unitname = unitname;
        this.cpid = cpid;
        this.cpname = cpname;
        this.pzwh = pzwh;
        this.gg = gg;
        this.unit = unit;
        this.cbprice = cbprice;
        this.xsprice = xsprice;
        this.bzday = bzday;
        this.yjday = yjday;
        this.sucode = sucode;
        this.suname = suname;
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

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getPzwh() {
        return pzwh;
    }

    public void setPzwh(String pzwh) {
        this.pzwh = pzwh;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCbprice() {
        return cbprice;
    }

    public void setCbprice(String cbprice) {
        this.cbprice = cbprice;
    }

    public String getXsprice() {
        return xsprice;
    }

    public void setXsprice(String xsprice) {
        this.xsprice = xsprice;
    }

    public String getBzday() {
        return bzday;
    }

    public void setBzday(String bzday) {
        this.bzday = bzday;
    }

    public String getYjday() {
        return yjday;
    }

    public void setYjday(String yjday) {
        this.yjday = yjday;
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
