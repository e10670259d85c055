/*
 * Maps one row of the local zsmcx table through xUtils annotations, binding each field to the
 * column with the same name and exposing plain accessors for all five.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 三码信息
 */
@Table(name = "zsmcx")
public class ZsmCx {

	@Column(name = "zsm")
	private String zsm;
	@Column(name = "caoZuoYuan")
	private String caoZuoYuan;
	@Column(name = "ruKuDate")
	private String ruKuDate;
	@Column(name = "piHao")
	private String piHao;
	/**
	 * Primary key of the table; autoGen is false, so the database does not generate it and the
	 * caller must set unitName before saving. Two records with the same unitName share one key.
	 */
	@Column(name = "unitName", isId = true, autoGen = false)
	private String unitName;

	public String getZsm() {
		return zsm;
	}

	public void setZsm(String zsm) {
		this.zsm = zsm;
	}

	public String getCaoZuoYuan() {
		return caoZuoYuan;
	}

	public void setCaoZuoYuan(String caoZuoYuan) {
		this.caoZuoYuan = caoZuoYuan;
	}

	public String getRuKuDate() {
		return ruKuDate;
	}

	public void setRuKuDate(String ruKuDate) {
		this.ruKuDate = ruKuDate;
	}

	public String getPiHao() {
		return piHao;
	}

	public void setPiHao(String piHao) {
		this.piHao = piHao;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
