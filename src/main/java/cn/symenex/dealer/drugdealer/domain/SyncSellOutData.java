/*
 * Holds one sell-out record as text fields, in one of two shapes chosen by the constructor that
 * builds it. One shape fills the customer, creator, date and flag fields. The other fills the
 * per-item fields such as cpid, num, the prices, pc and gg. Both shapes share jyid, cknum, bz and
 * uporde, and any field the chosen constructor does not set stays null until a setter fills it.
 * Getters and setters only store and return references, and the class can go through Java
 * serialization.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class SyncSellOutData implements Serializable{
    private String jyid;
    private String cknum;
    private String custcode;
    private String custname;
    private String creater;
    private String created;
    private String ckrq;
    private String bz;
    private String uporde;
    private String sucode;
    private String suname;
    private String sfxg;
    private String isapp;

    /**
     * Fields from here down are filled by the second constructor, so a record built by the first
     * constructor returns null for them.
     */
    private String hh;
    private String cpid;
    private String cpname;
    private String unit;
    private String scrq;
    private String num;
    private String cbprice;
    private String xsprice;
    /**
     * Stored as its own string, not computed from num and the prices, so it can disagree with them
     * unless the caller keeps them in step.
     */
    private String salemonry;
    private String pc;
    private String gg;

    /**
     * All fields start null; this constructor is used when the fields are filled through setters.
     */
    public SyncSellOutData() {
    }

    /**
     * Builds the shape without item fields, so hh, cpid, cpname, unit, scrq, num, cbprice,
     * xsprice, salemonry, pc and gg are left null.
     */
    public SyncSellOutData(String jyid, String cknum, String custcode, String custname, String creater, String created, String ckrq, String bz, String uporde, String sfxg, String isapp) {
        this.jyid = jyid;
        this.cknum = cknum;
        this.custcode = custcode;
        this.custname = custname;
        this.creater = creater;
        this.created = created;
        this.ckrq = ckrq;
        this.bz = bz;
        this.uporde = uporde;
        this.sucode = sucode;
        this.suname = suname;
        this.sfxg = sfxg;
        this.isapp = isapp;
    }

    /**
     * Builds the per-item shape, leaving custcode, custname, creater, created, ckrq, sfxg and
     * isapp null, so code that reads those from such a record gets nothing back. sucode and suname
     * come last in the argument list, after bz and uporde, which differs from the field order.
     */
    public SyncSellOutData(String jyid, String cknum, String hh, String cpid, String cpname, String unit, String scrq, String num, String cbprice, String xsprice, String salemonry, String pc, String gg, String bz, String uporde,String sucode, String suname) {
        this.jyid = jyid;
        this.cknum = cknum;
        this.hh = hh;
        this.cpid = cpid;
        this.cpname = cpname;
        this.unit = unit;
        this.scrq = scrq;
        this.num = num;
        this.cbprice = cbprice;
        this.xsprice = xsprice;
        this.salemonry = salemonry;
        this.pc = pc;
        this.gg = gg;
        this.bz = bz;
        this.uporde = uporde;
        this.sucode = sucode;
        this.suname = suname;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getCknum() {
        return cknum;
    }

    public void setCknum(String cknum) {
        this.cknum = cknum;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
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

    public String getCkrq() {
        return ckrq;
    }

    public void setCkrq(String ckrq) {
        this.ckrq = ckrq;
    }

    public String getHh() {
        return hh;
    }

    public void setHh(String hh) {
        this.hh = hh;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    /**
     * num is text, so comparisons or sums need conversion by the caller, and a non-numeric value
     * is stored without complaint.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getSalemonry() {
        return salemonry;
    }

    public void setSalemonry(String salemonry) {
        this.salemonry = salemonry;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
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

    /**
     * sfxg and isapp are filled only by the first constructor or by their setters.
     */
    public String getSfxg() {
        return sfxg;
    }

    public void setSfxg(String sfxg) {
        this.sfxg = sfxg;
    }

    public String getIsapp() {
        return isapp;
    }

    public void setIsapp(String isapp) {
        this.isapp = isapp;
    }
}
