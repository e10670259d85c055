/*
 * Plain holder for one stock record, with a getter and setter per field. Every field is a String,
 * so numbers and dates are kept as text exactly as the caller sets them.
 */
package cn.symenex.dealer.drugdealer.domain;

public class QueryKcEntity {
    /**
     * Each field is null until its setter runs. Setters store the value without checking or
     * converting it, and getters return it unchanged, so callers must handle null and any text
     * format themselves.
     */
    private String id;
    private String jyid;
    private String cpid;
    private String rknum;
    private String sucode;
    private String suname;
    private String cpname;
    private String unit;
    private String gg;
    private String scrq;
    private String sum;
    private String cbprice;
    private String pc;
    private String kw;
    private String flag;
    private String sxrq;
    private String syts;
    private String insertdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getRknum() {
        return rknum;
    }

    public void setRknum(String rknum) {
        this.rknum = rknum;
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

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getCbprice() {
        return cbprice;
    }

    public void setCbprice(String cbprice) {
        this.cbprice = cbprice;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSxrq() {
        return sxrq;
    }

    public void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }

    public String getSyts() {
        return syts;
    }

    public void setSyts(String syts) {
        this.syts = syts;
    }

    public String getInsertdate() {
        return insertdate;
    }

    public void setInsertdate(String insertdate) {
        this.insertdate = insertdate;
    }
}
