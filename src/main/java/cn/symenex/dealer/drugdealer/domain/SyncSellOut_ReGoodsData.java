/*
 * Holds one record as text fields plus an int id, filled in one of two shapes depending on the
 * constructor used. The first shape sets the customer, creator, date, sucode, suname and flag
 * fields. The second sets id, the item fields and isflag. Both set jyid, ckthnum and bz, and every
 * field the chosen constructor skips stays null, or 0 for id, until a setter writes it. The class
 * is Serializable and adds no logic beyond storing values.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class SyncSellOut_ReGoodsData implements Serializable{
    /**
     * Only the second constructor or setId assigns this, so records built by the first constructor
     * report 0.
     */
    private int id;
    private String jyid;
    private String ckthnum;
    private String custcode;
    private String custname;
    private String creater;
    private String thrq;
    private String sucode;
    private String suname;
    private String cpid;
    private String cpname;
    private String gg;
    private String unit;
    private String scrq;
    private String num;
    private String xsprice;
    private String salemonry;
    private String pc;
    private String bz;
    /**
     * isflag is set only by the second constructor, and sfxg and isapp only by the first, so which
     * flags are present depends on how the record was built.
     */
    private String isflag;
    private String sfxg;
    private String isapp;

    /**
     * Declared apart from the other fields but set by the first constructor, where it comes right
     * after creater in the argument order.
     */
    private String created;

    /**
     * Leaves id at 0 and all String fields null.
     */
    public SyncSellOut_ReGoodsData() {
    }

    /**
     * Takes twelve strings. cpid, cpname, gg, unit, scrq, num, xsprice, salemonry, pc and isflag
     * are left null, and id stays 0.
     */
    public SyncSellOut_ReGoodsData(String jyid, String ckthnum, String custcode, String custname, String creater, String created, String thrq, String sucode, String suname, String bz, String sfxg, String isapp) {
        this.jyid = jyid;
        this.ckthnum = ckthnum;
        this.custcode = custcode;
        this.custname = custname;
        this.creater = creater;
        this.created = created;
        this.thrq = thrq;
        this.sucode = sucode;
        this.suname = suname;
        this.bz = bz;
        this.sfxg = sfxg;
        this.isapp = isapp;
    }

    /**
     * Takes id first, then jyid and ckthnum, then the item values. custcode, custname, creater,
     * created, thrq, sucode, suname, sfxg and isapp stay null.
     */
    public SyncSellOut_ReGoodsData(int id, String jyid, String ckthnum, String cpid, String cpname, String gg, String unit, String scrq, String num, String xsprice, String salemonry, String pc, String bz,String isflag) {
        this.id = id;
        this.jyid = jyid;
        this.ckthnum = ckthnum;
        this.cpid = cpid;
        this.cpname = cpname;
        this.gg = gg;
        this.unit = unit;
        this.scrq = scrq;
        this.num = num;
        this.xsprice = xsprice;
        // salemonry is stored as given, not derived from num and xsprice, so the three values can
        // disagree.
        this.salemonry = salemonry;
        this.pc = pc;
        this.bz = bz;
        this.isflag = isflag;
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

    public String getCkthnum() {
        return ckthnum;
    }

    public void setCkthnum(String ckthnum) {
        this.ckthnum = ckthnum;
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

    public String getThrq() {
        return thrq;
    }

    public void setThrq(String thrq) {
        this.thrq = thrq;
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

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    /**
     * Returns the stored string. Callers needing a number must parse it and handle null from
     * records built by the first constructor.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getIsflag() {
        return isflag;
    }

    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }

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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
