/*
 * Holds a purchase return header mapped to the xUtils table NewPReGoodsMn_New, with one column per
 * field under the same name and mainid generated by the database on insert. Compared with the
 * class for pReGoodsMn, it drops rknum and adds the text flags sfxg and isapp. The mapper builds
 * rows through the no-argument constructor and then fills the fields.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采购退货单(_new)-主表
 */
@Table(name="NewPReGoodsMn_New")
public class PurchaseInsert_ReGoodsData_Main_New {
    @Column(name="mainid",isId = true,autoGen = true)
    private int mainid;//主表id
    @Column(name="jyid")
    private String jyid;// 加盟商id
    /**
     * With no rknum column here, a row of this table cannot be matched to a receipt through that
     * field; cgthnum is the number it keeps.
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
    @Column(name="time")
    private Date time;// 操作时间7，
    @Column(name="bz")
    private String bz;// 备注8
    /**
     * sfxg and isapp are free strings with no values defined in this class. Both stay null from
     * the no-argument constructor until they are set.
     */
    @Column(name="sfxg")//是否修改(sfxg)
    private String sfxg;
    @Column(name="isapp")
    private String isapp;//是否已同步

    public PurchaseInsert_ReGoodsData_Main_New() {
    }

    /**
     * Takes eleven parameters in declaration order. The run of String parameters and the adjacent
     * Dates, created and time, compile just as well when swapped, so the argument order must
     * follow the field list.
     */
    public PurchaseInsert_ReGoodsData_Main_New(int mainid, String jyid, String cgthnum, String sucode, String suname, String creater, Date created, Date time, String bz, String sfxg, String isapp) {
        this.mainid = mainid;
        this.jyid = jyid;
        this.cgthnum = cgthnum;
        this.sucode = sucode;
        this.suname = suname;
        this.creater = creater;
        this.created = created;
        this.time = time;
        this.bz = bz;
        this.sfxg = sfxg;
        this.isapp = isapp;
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

    public String getSfxg() {
        return sfxg;
    }

    public void setSfxg(String sfxg) {
        this.sfxg = sfxg;
    }

    public String getIsapp() {
        return isapp;
    }

    public void setIsapp(String isapp) {
        this.isapp = isapp;
    }
}
