/*
 * Maps one sales-return header to table sReGoodsMn through xUtils annotations, with mainid
 * generated by the database. Product lines in SellOutInsert_ReGoodsData_From carry this header's
 * xsckthnum to point back to it. The class itself holds only fields and accessors.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 销售退货 临时保存的主数据模型
@Table(name = "sReGoodsMn")
public class SellOutInsert_ReGoodsData_Main {

    /**
     * Database-assigned key: a new header gets its value on insert, and updates find the row by
     * it.
     */
    @Column(name = "mainid", isId = true, autoGen = true)
    private int mainid;// 当前主标识 自动递增数据

    @Column(name = "jyid")
    private String jyid;// 供应商id

    @Column(name = "ckthnum")
    private String ckthnum;// 购进退货单号 无数据时自己生成

    @Column(name = "xsckthnum")
    private String xsckthnum;// 售退单号 无数据时自己生成

    @Column(name = "custcode")
    private String custcode;// 客户编码

    @Column(name = "custname")
    private String custname;// 客户名称

    @Column(name = "creater")
    private String creater;// 创建人

    /**
     * The return date is free text, not a Date. Its format is whatever the caller writes, and
     * sorting by this column orders the strings, not the dates.
     */
    @Column(name = "thrq")
    private String thrq;// 退货日期

    @Column(name = "bz")
    private String bz;// 备注

    @Column(name = "sucode")
    private String sucode;// 供应商编码

    @Column(name = "suname")
    private String suname;// 供应商名称

    public SellOutInsert_ReGoodsData_Main() {
    }

    /**
     * Takes xsckthnum before ckthnum, the reverse of their declaration order. Both are String, so
     * passing them the other way round compiles and stores each number in the other's column.
     */
    public SellOutInsert_ReGoodsData_Main(int mainid, String jyid, String xsckthnum, String ckthnum, String custcode, String custname, String creater, String thrq, String bz, String sucode, String suname) {
        this.mainid = mainid;
        this.jyid = jyid;
        this.xsckthnum = xsckthnum;
        this.ckthnum = ckthnum;
        this.custcode = custcode;
        this.custname = custname;
        this.creater = creater;
        this.thrq = thrq;
        this.bz = bz;
        this.sucode = sucode;
        this.suname = suname;
    }

    public int getMainid() {
        return mainid;
    }

    public void setMainid(int mainid) {
        this.mainid = mainid;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getXsckthnum() {
        return xsckthnum;
    }

    public void setXsckthnum(String xsckthnum) {
        this.xsckthnum = xsckthnum;
    }

    public String getCkthnum() {
        return ckthnum;
    }

    public void setCkthnum(String ckthnum) {
        this.ckthnum = ckthnum;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getThrq() {
        return thrq;
    }

    public void setThrq(String thrq) {
        this.thrq = thrq;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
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
}
