/*
 * Holds one product record of a franchisee as seventeen text fields, with a no-argument
 * constructor, a constructor that sets all of them, and a getter and setter for each field. Unlike
 * the purchase classes beside it, it carries no table or column annotations, so the xUtils mapper
 * does not store it as declared here; it only carries values between callers. Nothing is checked,
 * trimmed or converted on the way in or out.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * 产品类
 */

public class Product{
    private String jyid;// 加盟商id
    private String unitname;// 加盟商名称
    private String cpid;// 产品id
    private String cpname;// 产品名称
    private String pzwh;// 批准文号
    private String gg;// 规格
    private String unit;// 单位
    /**
     * Both prices are kept as text, not numbers. Any arithmetic on them needs the caller to parse
     * them first, and a value that is not numeric, or is null, fails only at that point.
     */
    private String cbprice;// 成本价
    private String xsprice;// 销售价
    /**
     * bzday and yjday are day counts that are also held as text. Nothing here relates them to each
     * other or to created.
     */
    private String bzday;// 保质期天
    private String yjday;// 预警天
    private String sucode;// 供应商code
    private String suname;// 供应商名称
    private String creater;// 创建人
    private String created;// 创建时间
    private String bz;// 备注
    private String uporde;// 上级机构编码

    /**
     * Leaves every field null until a setter is called.
     */
    public Product() {
    }

    /**
     * Assigns each parameter to the field of the same name. Because all seventeen parameters are
     * Strings, a call that swaps two of them, such as cbprice and xsprice, still compiles and
     * stores the values in the wrong fields.
     */
    public Product(String jyid, String unitname, String cpid, String cpname, String pzwh, String gg, String unit, String cbprice, String xsprice, String bzday, String yjday, String sucode, String suname, String creater, String created, String bz, String uporde) {
        this.jyid = jyid;
        this.unitname = unitname;
        this.cpid = cpid;
        this.cpname = cpname;
        this.pzwh = pzwh;
        this.gg = gg;
        this.unit = unit;
        this.cbprice = cbprice;
        this.xsprice = xsprice;
        this.bzday = bzday;
        this.yjday = yjday;
        this.sucode = sucode;
        this.suname = suname;
        this.creater = creater;
        this.created = created;
        this.bz = bz;
        this.uporde = uporde;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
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

    public String getPzwh() {
        return pzwh;
    }

    public void setPzwh(String pzwh) {
        this.pzwh = pzwh;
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

    public String getBzday() {
        return bzday;
    }

    public void setBzday(String bzday) {
        this.bzday = bzday;
    }

    public String getYjday() {
        return yjday;
    }

    public void setYjday(String yjday) {
        this.yjday = yjday;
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
}
