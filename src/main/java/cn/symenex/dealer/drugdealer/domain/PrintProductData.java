/*
 * Plain holder for one printed product line: name, supplier, specification, approval number,
 * production date, shelf life, sale price, quantity and amount, all as Strings. It has no table
 * annotations, and its accessors store and return values unchanged.
 */
package cn.symenex.dealer.drugdealer.domain;

public class PrintProductData {
    //商品名称
    private String cpname;
    //供应商
    private String suname;
    //规格
    private String gg;
    //批准文号
    private String pzwh;
    //生产日期
    private String  scrq;
    //保质期
    private String bzDay;
    //销售价格
    private String xsprice;
    //数量
    private String num;
    //金额  销售价格   *数量
    private String salemonry;

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getSuname() {
        return suname;
    }

    public void setSuname(String suname) {
        this.suname = suname;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getPzwh() {
        return pzwh;
    }

    public void setPzwh(String pzwh) {
        this.pzwh = pzwh;
    }

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    public String getBzDay() {
        return bzDay;
    }

    public void setBzDay(String bzDay) {
        this.bzDay = bzDay;
    }

    public String getXsprice() {
        return xsprice;
    }

    public void setXsprice(String xsprice) {
        this.xsprice = xsprice;
    }

    /**
     * The quantity is text, so callers must parse it before multiplying by the price.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Nothing here derives the amount from price and quantity; for "12.50" and "4" the caller must
     * work out and set "50.00" itself.
     */
    public String getSalemonry() {
        return salemonry;
    }

    public void setSalemonry(String salemonry) {
        this.salemonry = salemonry;
    }
}
