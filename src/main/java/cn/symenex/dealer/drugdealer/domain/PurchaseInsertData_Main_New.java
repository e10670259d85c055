/*
 * Holds the same receipt header as the class for table pMn, but maps it to the xUtils table
 * new_Pmn_New and adds two text columns, sfxg and isapp. Each field maps to a column of its own
 * name, and mainid is generated by the database on insert. The mapper builds rows through the
 * no-argument constructor. The two extra flags are plain strings with no fixed values in this
 * class, so the code that writes them and the code that reads them must agree on their encoding.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采购入库单（_new)
 */
@Table(name="new_Pmn_New")
public class PurchaseInsertData_Main_New {
    @Column(name="mainid",isId = true,autoGen = true)
    private int mainid;//主表id
    @Column(name="jyid")
    private String jyid;// 加盟商id
    @Column(name="rknum")
    private String rknum;//rkId  入库Id
    @Column(name="sucode")
    private String sucode;// 供应商code 2，
    @Column(name="suname")
    private String suname;// 供应商名称 3，
    @Column(name="creater")
    private String creater;// 创建人4，
    @Column(name="created")
    private Date created;// 创建时间5，
    /**
     * time is a Date separate from created, and both getters return the stored object itself
     * rather than a copy.
     */
    @Column(name="time")
    private Date time;// 入库时间6，
    @Column(name="bz")
    private String bz;// 备注7
    @Column(name="uporde")
    private String uporde;// 上级机构编码
    @Column(name="sfxg")//是否修改(sfxg)
    private String sfxg;
    /**
     * Like sfxg, isapp starts as null from the no-argument constructor, so a check for a set flag
     * must also handle null.
     */
    @Column(name="isapp")
    private String isapp;//是否已同步

    public PurchaseInsertData_Main_New() {
    }

    /**
     * Takes all twelve fields in declaration order. sfxg and isapp come last and are both Strings,
     * so a swapped pair compiles without warning.
     */
    public PurchaseInsertData_Main_New(int mainid, String jyid, String rknum, String sucode, String suname, String creater, Date created, Date time, String bz, String uporde, String sfxg, String isapp) {
        this.mainid = mainid;
        this.jyid = jyid;
        this.rknum = rknum;
        this.sucode = sucode;
        this.suname = suname;
        this.creater = creater;
        this.created = created;
        this.time = time;
        this.bz = bz;
        this.uporde = uporde;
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

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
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
