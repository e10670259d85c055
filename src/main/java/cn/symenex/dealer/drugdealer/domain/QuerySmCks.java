/*
 * Holds one row of query results as twenty String properties, each with a plain getter and setter
 * and no other logic. Instances are filled one setter at a time, so a property that is never set
 * stays null. Nothing checks that the object is complete before it is read.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * No constructor is declared, so only the default no-argument one exists and every value has to
 * arrive through the setters.
 */
public class QuerySmCks {
    /**
     * All fields are Strings, so even num holds text. Any arithmetic on a field needs the caller
     * to parse it first and to handle null or text that does not parse.
     */
    private String custcode;
    private String custname;
    private String cknum;
    private String hh;
    private String sucode;
    private String suname;
    private String cpid;
    private String cpname;
    private String unit;
    private String scrq;
    private String num;
    private String cbprice;
    private String xsprice;
    private String salemonry;
    private String pc;
    private String uporde;
    private String jyid;
    private String gg;
    private String bz;
    private String sfxg;

    /**
     * Getters return the stored reference as it is, so a field that was never set comes back as
     * null rather than as an empty string.
     */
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

    public String getCknum() {
        return cknum;
    }

    public void setCknum(String cknum) {
        this.cknum = cknum;
    }

    public String getHh() {
        return hh;
    }

    public void setHh(String hh) {
        this.hh = hh;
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

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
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

    public String getSfxg() {
        return sfxg;
    }

    /**
     * Setters store the argument without trimming or validation, and passing null clears the
     * field.
     */
    public void setSfxg(String sfxg) {
        this.sfxg = sfxg;
    }
}
