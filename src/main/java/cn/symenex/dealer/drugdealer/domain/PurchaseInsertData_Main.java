/*
 * Maps the header of a purchase receipt to the xUtils table pMn, with one column per field under
 * the field's own name. mainid is the key the database generates on insert. The class carries
 * rknum, like the line class for table pFmbf, and keeps two separate Date fields, created and
 * time. The mapper builds rows through the no-argument constructor.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采购入库单
 */

@Table(name="pMn")
public class PurchaseInsertData_Main{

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
	/**
	 * getCreated and getTime return the stored Date objects themselves, not copies, so changing
	 * one outside this class also changes this record.
	 */
	@Column(name="created")
	private Date created;// 创建时间5，
	@Column(name="time")
	private Date time;// 入库时间6，
	@Column(name="bz")
	private String bz;// 备注7
	@Column(name="uporde")
	private String uporde;// 上级机构编码

	public PurchaseInsertData_Main() {
	}

	/**
	 * created and time are adjacent Date parameters, so passing them in the wrong order compiles
	 * and stores each date in the other field.
	 */
	public PurchaseInsertData_Main(int mainid, String jyid, String rknum, String sucode, String suname, String creater, Date created, Date time, String bz, String uporde) {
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
}
