/*
 * Holds ten text values for one entry, filled by the full constructor or by setters after the
 * no-argument constructor, and can go through Java serialization. No value is parsed or checked,
 * so num and cbprice reach callers exactly as stored.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class ToryData implements Serializable {
    private String sucode;
    private String suname;
    private String cpid;
    private String cpname;
    private String unit;
    /**
     * scrq and pc are stored side by side, but nothing here links or checks them.
     */
    private String scrq;
    private String pc;
    /**
     * num and cbprice are strings, so a caller computing a total from them must parse both and
     * handle null or non-numeric text.
     */
    private String num;
    private String cbprice;
    private String gg;


    /**
     * Every field starts null until it is set.
     */
    public ToryData() {
    }

    /**
     * Argument order matches field order, with gg last. All ten arguments are Strings, so a
     * swapped pair still compiles.
     */
    public ToryData(String sucode, String suname, String cpid, String cpname, String unit, String scrq, String pc, String num, String cbprice, String gg) {
        this.sucode = sucode;
        this.suname = suname;
        this.cpid = cpid;
        this.cpname = cpname;
        this.unit = unit;
        this.scrq = scrq;
        this.pc = pc;
        this.num = num;
        this.cbprice = cbprice;
        this.gg = gg;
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

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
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

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }
}
