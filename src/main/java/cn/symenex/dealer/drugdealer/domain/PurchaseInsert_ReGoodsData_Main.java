/*
 * Maps the header of a purchase return to the xUtils table pReGoodsMn, storing each field in a
 * column of the same name. mainid is generated by the database on insert. The class carries both
 * rknum, the field it shares with the receipt classes, and cgthnum. Unlike the receipt headers, it
 * has no uporde field.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采购退货单(采购方存档)-主表
 */

@Table(name="pReGoodsMn")
public class PurchaseInsert_ReGoodsData_Main {
    @Column(name="mainid" ,isId = true,autoGen = true)
    private int mainid;
    @Column(name="jyid")
    private String jyid;// 加盟商id
    @Column(name="rknum")
    private String rknum;//rkId  入库Id
    /**
     * cgthnum and rknum are separate text columns. Nothing here ties one to the other, so filling
     * one does not fill the other.
     */
    @Column(name="cgthnum")
    private String cgthnum;//cgthId
    @Column(name="sucode")
    private String sucode;// 供应商code 3，
    @Column(name="suname")
    private String suname;// 供应商名称 4，
    @Column(name="creater")
    private String creater;// 创建人5，
    @Column(name="created")
    private Date created;// 创建时间6，
    /**
     * getTime returns this stored Date object, as getCreated does for created, so changing it
     * outside this class changes this record.
     */
    @Column(name="time")
    private Date time;// 操作时间7，
    @Column(name="bz")
    private String bz;// 备注8



    public PurchaseInsert_ReGoodsData_Main() {
    }

    /**
     * jyid, rknum and cgthnum are consecutive String parameters, and created and time are
     * consecutive Dates. A call that swaps two of them compiles and stores the values in the wrong
     * columns.
     */
    public PurchaseInsert_ReGoodsData_Main(int mainid, String jyid, String rknum, String cgthnum, String sucode, String suname, String creater, Date created, Date time, String bz) {
        this.mainid = mainid;
        this.jyid = jyid;
        this.rknum = rknum;
        this.cgthnum = cgthnum;
        this.sucode = sucode;
        this.suname = suname;
        this.creater = creater;
        this.created = created;
        this.time = time;
        this.bz = bz;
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

    public String getRknum() {
        return rknum;
    }

    public void setRknum(String rknum) {
        this.rknum = rknum;
    }

    public String getCgthnum() {
        return cgthnum;
    }

    public void setCgthnum(String cgthnum) {
        this.cgthnum = cgthnum;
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

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }
}
