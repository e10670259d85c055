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
	 * The key is unitName, not zsm. It is not generated, so set it before saving.
	 */
	@Column(name = "unitName", isId = true, autoGen = false)
	private String unitName;


}
