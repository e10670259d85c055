/*
 * Holds the header of a purchase return: its return number, the supplier, the purchase order it
 * refers to, the operator and timestamps, and the flags for add versus modify and for submission
 * state. It also holds a list of detail lines of type UpdatePurchaseReGoodsDatas. Every value is
 * set and read through plain accessors with no validation, and the implicit no-argument
 * constructor leaves all of them null.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.List;

public class UplodaPurchReturnGoodsMain {
	private String jyid;
	private String cgthnum;//采购退货单编号
	private String sucode;//供应商代号
	private String suname;//供应商名称
	private String bz;//1.经营 0.不经营
	private String time;//时间
	private String creater;//操作员
	private String created;//制单时间
	private String uporde;//采购订单编号
	private String size;//序列号
	/**
	 * Detail lines of this return; the field is null until setListwh is called.
	 */
	private List<UpdatePurchaseReGoodsDatas> listwh;
	private String sfxg;//--是否修改(添加：0  修改：1)
	private String isapp;  //--同步后台态，1（已提交），0（未提交）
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
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	public String getUporde() {
		return uporde;
	}
	public void setUporde(String uporde) {
		this.uporde = uporde;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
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
	/**
	 * Keeps the list reference exactly as passed, without copying it, so later changes the caller
	 * makes to that list also show through this object.
	 */
	public void setListwh(List<UpdatePurchaseReGoodsDatas> listwh) {
		this.listwh = listwh;
	}
	
}
