/*
 * Maps one outbound-order header row of table New_Smnwz through xUtils annotations: each annotated
 * field is a column, and mainid is the key the database assigns. A caller fills the fields through
 * the setters or the full constructor, then hands the object to xUtils to save, update or read
 * back. The class itself holds no logic. The two flags sfxg and isapp are kept as text rather than
 * booleans, and the two timestamps as java.util.Date.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 销售出库 临时保存的主数据模型
@Table(name = "New_Smnwz")
public class SellOutInsertData_Main_New {
    @Column(name = "mainid", isId = true, autoGen = true)
    private int mainid;// 当前主标识自动递增

    @Column(name = "jyid")
    private String jyid;// 供应商id

    @Column(name = "cknum")
    private String cknum;// 出库编号

    @Column(name = "custcode")
    private String custcode;// 购货单位编码

    @Column(name = "custname")
    private String custname;// 购货单位名称

    @Column(name = "creater")
    private String creater;// 操作人

    /**
     * Held as a Date and converted by xUtils when saved, whereas the return header keeps its date
     * as a String.
     */
    @Column(name = "created")
    private Date created;// 修改时间 指的是临时保存时间

    @Column(name = "ckrq")
    private Date ckrq;// 出库日期

    @Column(name = "bz")
    private String bz;// 备注

    @Column(name = "uporde")
    private String uporde;// WH

    @Column(name = "sucode")
    private String sucode;// 供应商 编码 同供应商id

    @Column(name = "suname")
    private String suname;// 供应商名称

    /**
     * Flags are text, so a check for the modify state must compare string content, as in
     * "1".equals(sfxg), which also copes with a flag that was never set and is null.
     */
    @Column(name = "sfxg")
    private String sfxg;// 是否修改 1为修改模式

    @Column(name = "isapp")
    private String isapp;// 是否同步 1为同步

    public SellOutInsertData_Main_New() {
    }

    /**
     * Every parameter after the first is a String or a Date in a fixed order, so swapping two
     * neighbours such as custcode and custname still compiles; check each call against this order.
     */
    public SellOutInsertData_Main_New(int mainid, String jyid, String cknum, String custcode, String custname, String creater, Date created, Date ckrq, String bz, String uporde, String sucode, String suname, String sfxg, String isapp) {
        this.mainid = mainid;
        this.jyid = jyid;
        this.cknum = cknum;
        this.custcode = custcode;
        this.custname = custname;
        this.creater = creater;
        this.created = created;
        this.ckrq = ckrq;
        this.bz = bz;
        this.uporde = uporde;
        this.sucode = sucode;
        this.suname = suname;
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

    public String getCknum() {
        return cknum;
    }

    public void setCknum(String cknum) {
        this.cknum = cknum;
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

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCkrq() {
        return ckrq;
    }

    public void setCkrq(Date ckrq) {
        this.ckrq = ckrq;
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
