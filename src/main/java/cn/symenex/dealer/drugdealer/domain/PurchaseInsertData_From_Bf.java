/*
 * Maps one line of a purchase receipt to the xUtils table pFmbf, with one column per field under
 * the field's own name. The mapper builds rows through the no-argument constructor and fills the
 * fields, while callers use the full constructor or the setters. rknum also appears on the receipt
 * header classes in this package.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采购入库单（采购方存档）
 *
 */

@Table(name="pFmbf")
public class PurchaseInsertData_From_Bf {

	/**
	 * This is the primary key. With autoGen the database assigns it when a row is inserted, so the
	 * id given to the constructor does not decide the key of a new row.
	 */
	@Column(name="id",isId = true,autoGen = true)
	private int id;
	@Column(name="rknum")
	private String rknum;//rkId（入库id）
	@Column(name="hh")
	private String hh;//行号1,
	@Column(name="cpid")
	private String cpid;//产品id2,
	@Column(name="cpname")
	private String cpname;//产品名称3,
	@Column(name="unit")
	private String unit;// 单位4，
	/**
	 * This is the only Date in the class. getScrq returns this same object rather than a copy, so
	 * a caller that changes it changes this record.
	 */
	@Column(name="scrq")
	private Date scrq;//生产日期
	/**
	 * num, price and sum are all text and are not linked in this class. Nothing computes sum from
	 * the other two, so a caller that edits one of them must keep the others in step.
	 */
	@Column(name="num")
	private String num;// 数量5，
	@Column(name="price")
	private String price;// 价格6，
	@Column(name="sum")
	private String sum;// 合计金额7，
	@Column(name="pc")
	private String pc;// 产品批次8，
	@Column(name="uporde")
	private String uporde;// 上级机构编码9,
	@Column(name="jyid")
	private String jyid;//加盟商id
	@Column(name="gg")
	private String gg;//规格
	@Column(name="bz")
	private String bz;//备注

	public PurchaseInsertData_From_Bf() {
	}

	/**
	 * Takes fifteen parameters in declaration order. The long run of String parameters from rknum
	 * to bz compiles just as well when two are swapped, so arguments must follow the field list.
	 */
	public PurchaseInsertData_From_Bf(int id, String rknum, String hh, String cpid, String cpname, String unit, Date scrq, String num, String price, String sum, String pc, String uporde, String jyid, String gg, String bz) {
		this.id = id;
		this.rknum = rknum;
		this.hh = hh;
		this.cpid = cpid;
		this.cpname = cpname;
		this.unit = unit;
		this.scrq = scrq;
		this.num = num;
		this.price = price;
		this.sum = sum;
		this.pc = pc;
		this.uporde = uporde;
		this.jyid = jyid;
		this.gg = gg;
		this.bz = bz;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRknum() {
		return rknum;
	}

	public void setRknum(String rknum) {
		this.rknum = rknum;
	}

	public String getHh() {
		return hh;
	}

	public void setHh(String hh) {
		this.hh = hh;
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

	public Date getScrq() {
		return scrq;
	}

	public void setScrq(Date scrq) {
		this.scrq = scrq;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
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
