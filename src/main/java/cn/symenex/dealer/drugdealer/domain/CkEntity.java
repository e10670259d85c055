/*
 * Plain line item with eighteen String fields and matching getters and setters. Quantities, prices
 * and dates are all text, and nothing is checked when a value is set.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * No constructor is declared, so the implicit one leaves every field null until it is set.
 */
public class CkEntity {
	private String cknum;
	private String hh;
	private String sucode;
	private String suname;
	private String cpid;
	private String cpname;
	private String unit;
	/**
	 * The production date is a string, so its format depends on whoever fills it.
	 */
	private String scrq;//生产日期
	/**
	 * Quantity is stored as text. Callers must parse it before doing arithmetic, and an empty or
	 * null value fails to parse.
	 */
	private String num;//数量
	private String cbprice;//成本价
	private String xsprice;//销售价
	/**
	 * Kept separate from cbprice and xsprice; nothing here derives one value from the others.
	 */
	private String salemonry;//售价
	private String pc;
	private String uporde;
	private String jyid;
	private String gg;
	private String bz;
	/**
	 * Any String is accepted here; the code that reads this field decides which values mark an
	 * entry.
	 */
	private String sfxg;//是否冲红list的标识

	public String getCknum() {
		return cknum;
	}

	public void setCknum(String cknum) {
		this.cknum = cknum;
	}

	public String getHh() {
		return hh;
	}

	public void setHh(String hh) {
		this.hh = hh;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getScrq() {
		return scrq;
	}

	public void setScrq(String scrq) {
		this.scrq = scrq;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

	public String getUporde() {
		return uporde;
	}

	public void setUporde(String uporde) {
		this.uporde = uporde;
	}

	public String getJyid() {
		return jyid;
	}

	public void setJyid(String jyid) {
		this.jyid = jyid;
	}

	public String getGg() {
		return gg;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	/**
	 * Returns null if setSfxg was never called.
	 */
	public String getSfxg() {
		return sfxg;
	}

	public void setSfxg(String sfxg) {
		this.sfxg = sfxg;
	}
}
