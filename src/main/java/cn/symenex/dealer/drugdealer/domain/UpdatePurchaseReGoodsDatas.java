/*
 * Holds fourteen text values for one record, set together by the full constructor or one at a time
 * through setters after the no-argument constructor. It does no parsing or checks, so num, sum and
 * price reach callers exactly as given, and it can go through Java serialization.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class UpdatePurchaseReGoodsDatas implements Serializable {

    //cgthdata
    private String jyid;
    private String cgthnum;
    //cgthdetil
    private String cpid;
    private String cpname;
    /**
     * num and sum are separate fields and nothing here checks one against the other, so any pair
     * of values is stored without complaint.
     */
    private String num;
    private String pc;
    private String scrq;
    private String bz;
    private String gg;
    /**
     * A single price field, where some other records here keep cbprice and xsprice separately.
     */
    private String price;
    private String hh;
    private String unit;
    private String sum;//退购数量

    /**
     * Set by the constructor's last argument or by setUporde.
     */
    private String uporde;

    /**
     * All fields start null.
     */
    public UpdatePurchaseReGoodsDatas() {
    }

    /**
     * Takes its arguments in field declaration order, ending with sum and uporde. Because all
     * fourteen are Strings, a misordered call still compiles.
     */
    public UpdatePurchaseReGoodsDatas(String jyid, String cgthnum, String cpid, String cpname, String num, String pc, String scrq, String bz, String gg, String price, String hh, String unit, String sum, String uporde) {
        this.jyid = jyid;
        this.cgthnum = cgthnum;
        this.cpid = cpid;
        this.cpname = cpname;
        this.num = num;
        this.pc = pc;
        this.scrq = scrq;
        this.bz = bz;
        this.gg = gg;
        this.price = price;
        this.hh = hh;
        this.unit = unit;
        this.sum = sum;
        this.uporde = uporde;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getCgthnum() {
        return cgthnum;
    }

    public void setCgthnum(String cgthnum) {
        this.cgthnum = cgthnum;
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

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the stored text unchanged, so callers needing a number must parse it and handle
     * null.
     */
    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }
}
