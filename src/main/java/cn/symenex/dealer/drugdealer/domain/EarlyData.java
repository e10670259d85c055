/*
 * Serializable record of nine String fields for one entry. It is built either empty and filled by
 * setters, or in one call by the full constructor.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel through Java serialization, for example as a
 * Bundle extra. Every field is a String, so all of the record's state is serializable.
 */
public class EarlyData implements Serializable {
    private String suname;
    private String cpid;
    private String cpname;
    private String unit;
    private String scrq;
    private String pc;
    private String sxrq;
    private String syts;
    private String sum;

    /**
     * Leaves all nine fields null.
     */
    public EarlyData(){}

    /**
     * Arguments map to fields in declaration order, and swapping two adjacent strings still
     * compiles.
     */
    public EarlyData(String suname, String cpid, String cpname, String unit, String scrq, String pc, String sxrq, String syts, String sum) {
        this.suname = suname;
        this.cpid = cpid;
        this.cpname = cpname;
        this.unit = unit;
        this.scrq = scrq;
        this.pc = pc;
        this.sxrq = sxrq;
        this.syts = syts;
        this.sum = sum;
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

    public String getSxrq() {
        return sxrq;
    }

    public void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }

    /**
     * Returned as text, so parse it before numeric use.
     */
    public String getSyts() {
        return syts;
    }

    public void setSyts(String syts) {
        this.syts = syts;
    }

    /**
     * Same for sum: it is a string, not a number.
     */
    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
