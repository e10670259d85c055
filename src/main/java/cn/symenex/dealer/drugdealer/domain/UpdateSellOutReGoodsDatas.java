/*
 * Holds twelve text values for one record, filled by an eleven-argument constructor or by setters,
 * and can go through Java serialization. The constructor covers every field except unit, so unit
 * stays null unless setUnit is called.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class UpdateSellOutReGoodsDatas implements Serializable {

    private String jyid;
    private String ckthnum;
    private String cpid;
    private String cpname;
    private String scrq;
    private String num;
    private String pc;
    private String bz;
    private String gg;
    private String price;
    private String hh;
    /**
     * Not among the constructor arguments; its getter and setter come first among the accessors.
     */
    private String unit;

    /**
     * All twelve fields start null.
     */
    public UpdateSellOutReGoodsDatas() {
    }

    /**
     * Argument order follows field order up to hh. All arguments are Strings, so a swapped pair
     * still compiles.
     */
    public UpdateSellOutReGoodsDatas(String jyid, String ckthnum, String cpid, String cpname, String scrq, String num, String pc, String bz, String gg, String price, String hh) {
        this.jyid = jyid;
        this.ckthnum = ckthnum;
        this.cpid = cpid;
        this.cpname = cpname;
        this.scrq = scrq;
        this.num = num;
        this.pc = pc;
        this.bz = bz;
        this.gg = gg;
        this.price = price;
        this.hh = hh;
    }

    /**
     * Returns null for any record built by either constructor until setUnit has run.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    /**
     * Returns the stored text; no numeric parsing happens here.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    /**
     * price is kept as text like num, so any total must be computed by the caller.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHh() {
        return hh;
    }

    public void setHh(String hh) {
        this.hh = hh;
    }
}
