package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 *
 * 搜索厂家获取对应厂家产品信息
 */
@Table(name = "getproduct")
public class BySuNameGetCpNameProductData {
    /**
     * xUtils treats this column as the primary key and lets the database generate its value.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    //经营类别 药品/器械
    @Column(name = "jyid")
    private String jyid;

    //分公司名称
    @Column(name = "unitname")
    private String unitname;

    //产品编号
    @Column(name = "cpid")
    private String cpid;

    //产品名称
    @Column(name = "cpname")
    private String cpname;

    //批准文号
    @Column(name = "pzwh")
    private String pzwh;

    //规格
    @Column(name = "gg")
    private String gg;

    //单位（中包/箱/大包）
    @Column(name = "unit")
    private String unit;

    //成本价
    @Column(name = "cbprice")
    private String cbprice;

    //销售价
    @Column(name = "xsprice")
    private String xsprice;

    //保质期
    @Column(name = "bzday")
    private String bzday;

    //预警期
    @Column(name = "yjday")
    private String yjday;

    //供应商编号
    @Column(name = "sucode")
    private String sucode;

    //供应商名称
    @Column(name = "suname")
    private String suname;

    //创建人
    @Column(name = "creater")
    private String creater;

    //创建时间
    @Column(name = "created")
    private Date created;

    //备注
    @Column(name = "bz")
    private String bz;

    //等级
    @Column(name = "uporde")
    private String uporde;

    /**
     * Leaves id at 0 and every other field null, so the setters must fill it in afterwards.
     */
    public BySuNameGetCpNameProductData(){}

    /**
     * Parameters follow field order, eighteen in all, with created as the only Date among the
     * strings. The compiler does not catch two adjacent String arguments being swapped.
     */
    public BySuNameGetCpNameProductData(int id , String jyid ,String unitname,String cpid,String cpname,String pzwh
            ,String gg, String unit ,String cbprice,String xsprice,String bzday,String yjday,String sucode,String suname
            ,String creater ,Date created ,String bz ,String uporde) {
        this.id = id;
        this.jyid = jyid;
        this.unitname = unitname;
        this.cpid = cpid;
        this.cpname = cpname;
        this.pzwh = pzwh;
        this.gg = gg;
        this.unit = unit;
        // Cost and sale prices are copied as text; no parsing or range check happens here.
        this.cbprice = cbprice;
        this.xsprice = xsprice;
        // Shelf life and warning period are kept as strings too, so callers must parse them before
        // comparing.
        this.bzday = bzday;
        this.yjday = yjday;
        this.sucode = sucode;
        this.suname = suname;
        this.creater = creater;
        // Stores the caller's Date reference, so later changes to that Date show up in this
        // object.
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

    /**
     * Returns the raw string. Converting it to a number is the caller's job and fails on
     * non-numeric or null text.
     */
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

    /**
     * Returns the stored Date itself, so changing it changes this object.
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Keeps the given reference; null is accepted.
     */
    public void setCreated(Date created) {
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
