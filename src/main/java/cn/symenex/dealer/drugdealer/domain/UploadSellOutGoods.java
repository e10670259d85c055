/*
 * Holds one line of goods sold or shipped out of a warehouse as seventeen text fields. It is
 * filled either through the all-fields constructor or through the setters, and read back through
 * the getters. No field is checked, parsed or converted, so quantities, prices and dates are
 * stored exactly as given, and any of them may be null.
 */
package cn.symenex.dealer.drugdealer.domain;

public class UploadSellOutGoods {
	//仓库编号
	private String cknum;
	//货号
	private String hh;
	//供应商代号
	private String sucode;
	//供应商名称
	private String suname;
	//产品编号
	private String  cpid;
	//产品名称
	private String cpname;
	//单位
	private String unit;
	//生产日期
	private String scrq;
	//数量
	private String num;
	//成本单价
	private String cbprice;
	//销售价
	private String xsprice;
	//销售合计金额
	private String salemonry;
	//批次
	private String pc;
	//采购订单编号
	private String  uporde;
	//经营类别
	private String jyid;
	//规格
	private String gg;
	//在售/停售(1,0)
	private String bz;
	/**
	 * Leaves every field null, so an object built this way must be filled through the setters
	 * before its getters return any data.
	 */
	public UploadSellOutGoods(){};
	/**
	 * Assigns the seventeen arguments by position, so callers must pass them in exactly this
	 * order. Because every parameter is a String, swapping two of them, for example cbprice and
	 * xsprice, still compiles and quietly stores each value in the other's field.
	 */
	public UploadSellOutGoods(String cknum, String hh, String sucode,
                              String suname, String cpid, String cpname, String unit,
                              String scrq, String num, String cbprice, String xsprice,
                              String salemonry, String pc, String uporde, String jyid,
                              String gg, String bz) {
		super();
		this.cknum = cknum;
		this.hh = hh;
		this.sucode = sucode;
		this.suname = suname;
		this.cpid = cpid;
		this.cpname = cpname;
		this.unit = unit;
		this.scrq = scrq;
		this.num = num;
		this.cbprice = cbprice;
		this.xsprice = xsprice;
		this.salemonry = salemonry;
		this.pc = pc;
		this.uporde = uporde;
		this.jyid = jyid;
		this.gg = gg;
		this.bz = bz;
	}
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
	/**
	 * Returns the quantity as the stored text; nothing here parses it, so a caller doing
	 * arithmetic must convert it and deal with null or non-numeric values itself.
	 */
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
	/**
	 * The total is stored on its own and is never recomputed from num and xsprice, so setting
	 * either of those leaves this value unchanged.
	 */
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

}
