/*
 * Product bean holding fifteen String fields with getters and setters, covering prices, images,
 * status and creation data. None of the values are parsed or validated.
 */
package cn.symenex.dealer.drugdealer.domain;

/**
 * 产品信息
 */
public class DcProd {
	/**
	 * No constructor is declared, so every field starts null.
	 */
	private String prodId;
	private String prodCid;
	private String proName;
	/**
	 * Both prices are text, so compare them only after parsing.
	 */
	private String unitPrice;
	private String cxPrice;
	/**
	 * Kept as a string, like the prices.
	 */
	private String integral;
	private String prodPp;
	private String prodModel;
	private String image;
	/**
	 * Stored as a single string; this class does no splitting into separate images.
	 */
	private String slideshow;
	private String content;
	private String prodStatus;
	private String creater;
	/**
	 * Creation time is plain text here, unlike the Date columns in the table classes.
	 */
	private String created;
	private String rule;

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	/**
	 * Returns the price string as stored, or null if it was never set.
	 */
	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getProdPp() {
		return prodPp;
	}

	public void setProdPp(String prodPp) {
		this.prodPp = prodPp;
	}

	public String getProdModel() {
		return prodModel;
	}

	public void setProdModel(String prodModel) {
		this.prodModel = prodModel;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSlideshow() {
		return slideshow;
	}

	public void setSlideshow(String slideshow) {
		this.slideshow = slideshow;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}

	public String getProdCid() {
		return prodCid;
	}

	public void setProdCid(String prodCid) {
		this.prodCid = prodCid;
	}

	public String getCxPrice() {
		return cxPrice;
	}

	public void setCxPrice(String cxPrice) {
		this.cxPrice = cxPrice;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	/**
	 * Returns the raw text, so parse it before comparing times.
	 */
	public String getCreated() {
		return created;
	}

	/**
	 * Any text, including null, is stored as given.
	 */
	public void setCreated(String created) {
		this.created = created;
	}

}
