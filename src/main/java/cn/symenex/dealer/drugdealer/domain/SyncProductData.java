/*
 * Maps one product record to table AddProduct through xUtils annotations, with id generated by the
 * database. Besides the name, approval number, specification and unit, it carries a cost price, a
 * sale price and two day counts, all as text, plus supplier and creation fields. The class only
 * stores values, so any parsing or checking happens in the code that fills it.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AddProduct")
public class SyncProductData {
    /**
     * Database-assigned key, so a new record need not set it before saving.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;// 自动递增id

    @Column(name = "jyid")
    private String jyid;// 供应商id

    @Column(name = "unitname")
    private String unitname;

    @Column(name = "cpid")
    private String cpid;// 产品id

    @Column(name = "cpname")
    private String cpname;// 产品名称

    @Column(name = "pzwh")
    private String pzwh;// 批准文号

    @Column(name = "gg")
    private String gg;// 规格

    @Column(name = "unit")
    private String unit;// 单位

    /**
     * Prices are text, so arithmetic needs parsing first, e.g. new BigDecimal("12.50"). A blank or
     * null value fails to parse and must be checked beforehand.
     */
    @Column(name = "cbprice")
    private String cbprice;// 成本价

    @Column(name = "xsprice")
    private String xsprice;// 销售价

    /**
     * Day counts are text as well; a value such as "365" must go through Integer.parseInt before
     * any date arithmetic.
     */
    @Column(name = "bzday")
    private String bzday;// 保质天数

    @Column(name = "yjday")
    private String yjday;// 预警天数

    /**
     * sucode and suname copy supplier data onto the product row, so a later change to the supplier
     * does not reach rows already saved.
     */
    @Column(name = "sucode")
    private String sucode;// 供应商编码

    @Column(name = "suname")
    private String suname;// 供应商名称

    @Column(name = "creater")
    private String creater;// 创建人

    /**
     * Here created is a String, while the outbound header keeps its timestamps as Date.
     */
    @Column(name = "created")
    private String created;// 创建时间

    @Column(name = "bz")
    private String bz;// 备注

    @Column(name = "uporde")
    private String uporde;// WH 是否上传


    public SyncProductData() {
    }

    /**
     * Eighteen parameters, seventeen of them String, in a fixed order. Swapping two, such as
     * cbprice and xsprice, compiles and stores each price in the other's column.
     */
    public SyncProductData(int id, String jyid, String unitname, String cpid, String cpname, String pzwh, String gg, String unit, String cbprice, String xsprice, String bzday, String yjday, String sucode, String suname, String creater, String created, String bz, String uporde) {
        this.id = id;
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
