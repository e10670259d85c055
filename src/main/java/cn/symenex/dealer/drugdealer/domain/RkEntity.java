/*
 * Carries one ledger row as plain strings set field by field, with no parsing or validation.
 * Getters cover nine of the seventeen fields (rknum, cpname, unit, scrq, num, pc, uporde, gg and
 * sxrq); the rest can only be set.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * One row of the purchase-in ledger (ware/appRktzs). Every value is text as the server sends it;
 * scrq is "yyyy-MM-dd HH:mm:ss".
 */
public class RkEntity {
    private String rknum;
    private String hh;
    private String cpid;
    private String cpname;
    private String unit;
    /**
     * The pattern is fixed width and starts with the year, so comparing two of these strings
     * lexically gives the same order as comparing the times; parse with that exact pattern to get
     * a Date.
     */
    private String scrq;
    /**
     * A quantity as text; it must be converted to a number before rows can be summed.
     */
    private String num;
    private String price;
    /**
     * Sent separately from num and price; this class does not check that it equals their product.
     */
    private String sum;
    private String pc;
    private String bz;
    private String flag;
    private String jyid;
    private String syts;
    private String uporde;
    private String gg;
    private String sxrq;

    /**
     * Lets a row be created empty and then filled field by field through the setters.
     */
    public RkEntity() {
    }

    public String getRknum() {
        return rknum;
    }

    public void setRknum(String rknum) {
        this.rknum = rknum;
    }

    public void setHh(String hh) {
        this.hh = hh;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public void setSyts(String syts) {
        this.syts = syts;
    }

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getSxrq() {
        return sxrq;
    }

    public void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }
}
