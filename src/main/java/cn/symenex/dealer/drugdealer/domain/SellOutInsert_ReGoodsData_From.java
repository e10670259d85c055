/*
 * Maps one product line of a sales return to table sReGoodsFmwz through xUtils annotations, with
 * id generated by the database. A line belongs to a return header through xsckthnum, which matches
 * the field of the same name in SellOutInsert_ReGoodsData_Main; nothing here enforces that link.
 * Quantity, price and amount are kept as text and the production date as a Date. The class only
 * carries data between its callers and the table.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 销售退货 临时保存的子数据模型
@Table(name = "sReGoodsFmwz")
public class SellOutInsert_ReGoodsData_From {

    /**
     * Database-generated key, so new lines need not set it before saving.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;// 当前子标识 自动递增

    @Column(name = "jyid")
    private String jyid;// 供应商id

    @Column(name = "ckthnum")
    private String ckthnum;// 出库退货单号 无数据时自己生成

    @Column(name = "cpid")
    private String cpid;// 产品id

    @Column(name = "cpname")
    private String cpname;// 产品名称

    @Column(name = "gg")
    private String gg;// 规格

    @Column(name = "unit")
    private String unit;// 单位

    /**
     * num, xsprice and salemonry are independent String columns, and nothing here computes
     * salemonry from the other two. Code that changes the quantity or price must parse the text
     * and refresh the amount itself.
     */
    @Column(name = "num")
    private String num;// 数量

    @Column(name = "xsprice")
    private String xsprice;// 销售单价

    @Column(name = "salemonry")
    private String salemonry;// 销售金额

    @Column(name = "pc")
    private String pc;// 批次

    @Column(name = "scrq")
    private Date scrq;// 生产日期

    @Column(name = "bz")
    private String bz;// 备注

    @Column(name = "username")
    private String username;// 操作人员


    /**
     * Join key to the header row; a line saved with this left null matches no header by this key.
     */
    @Column(name = "xsckthnum")
    private String xsckthnum;// 对应主数据中的销售 退货单号

    @Column(name = "ph")
    private String ph;// 中证码

    @Column(name = "sucode")
    private String sucode;// 供应商编码

    @Column(name = "suname")
    private String suname;// 供应商名称

    @Column(name = "specification")
    private String specification;// 外观

    @Column(name = "ma")
    private String ma;// 是否合格1为合格 2为退货


    @Column(name = "isflag")
    private String isflag;// 是否同步 1为同步 可不绑定数据


    @Column(name = "isIn")
    private Boolean isIn;// 是否购进过 过渡字段 不绑定数据


    public SellOutInsert_ReGoodsData_From() {
    }

    /**
     * Sets fourteen fields. username, usercode, xsckthnum, ph, sucode, suname, specification, ma
     * and isIn stay null until their setters run, so a line built this way has no header link yet.
     */
    public SellOutInsert_ReGoodsData_From(int id, String jyid, String ckthnum, String cpid, String cpname, String gg, String unit, String num, String xsprice, String salemonry, String pc, Date scrq, String bz, String isflag) {
        this.id = id;
        this.jyid = jyid;
        this.ckthnum = ckthnum;
        this.cpid = cpid;
        this.cpname = cpname;
        this.gg = gg;
        this.unit = unit;
        this.num = num;
        this.xsprice = xsprice;
        this.salemonry = salemonry;
        this.pc = pc;
        this.scrq = scrq;
        this.bz = bz;
        this.isflag = isflag;
    }


    /**
     * Returns the wrapper as stored, possibly null; test it with Boolean.TRUE.equals rather than
     * unboxing it.
     */
    public Boolean getIn() {
        return isIn;
    }

    public void setIn(Boolean in) {
        isIn = in;
    }

    public String getPh() {
        return ph;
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

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getXsckthnum() {
        return xsckthnum;
    }

    public void setXsckthnum(String xsckthnum) {
        this.xsckthnum = xsckthnum;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getMa() {
        return ma;
    }

    public void setMa(String ma) {
        this.ma = ma;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getXsprice() {
        return xsprice;
    }

    public void setXsprice(String xsprice) {
        this.xsprice = xsprice;
    }

    public String getSalemonry() {
        return salemonry;
    }

    public void setSalemonry(String salemonry) {
        this.salemonry = salemonry;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public Date getScrq() {
        return scrq;
    }

    public void setScrq(Date scrq) {
        this.scrq = scrq;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getIsflag() {
        return isflag;
    }

    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    /**
     * Declared after the methods but mapped like every other annotated field, since its position
     * in the class does not affect the column.
     */
    @Column(name = "usercode")
    private String usercode;// 操作人员编码

}
