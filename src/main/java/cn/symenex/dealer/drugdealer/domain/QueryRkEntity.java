/*
 * Holds one server record as plain strings set field by field; nothing is parsed or converted, so
 * dates and amounts stay exactly as received. Getters cover nine of the eighteen fields: rknum,
 * cpid, cpname, unit, scrq, price, pc, bz and gg.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * One purchase-in row found for a scanned product (ware/querySmRk). The caller stores the
 * server's sum under num.
 */
public class QueryRkEntity {
    private String rknum;
    private String hh;
    private String cpid;
    private String cpname;
    private String unit;
    /**
     * Text here, while the scrq column of PurchaseInsert_ReGoodsData_From is a Date, so copying
     * this value there needs a parse step in the caller.
     */
    private String scrq;
    private String num;
    private String price;
    private String pc;
    private String bz;
    private String flag;
    private String jyid;
    private String syts;
    private String uporde;
    private String gg;
    private String sxrq;
    /**
     * sucode and suname carry the same names as the supplier code and name columns of
     * SyncSupplierData, so a supplier row can be matched on sucode.
     */
    private String sucode;
    private String suname;

    /**
     * Lets the object be created empty and then filled through its setters.
     */
    public QueryRkEntity() {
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

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public void setSyts(String syts) {
        this.syts = syts;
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

    public void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }

    public void setSucode(String sucode) {
        this.sucode = sucode;
    }

    public void setSuname(String suname) {
        this.suname = suname;
    }
}
