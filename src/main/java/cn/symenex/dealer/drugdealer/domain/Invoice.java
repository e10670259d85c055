/*
 * Plain invoice record with an id, a customer id, a type, a title, a taxpayer number, contact
 * details, an amount, an invoiced item and a creation time, all held as Strings. It has no table
 * annotations, so xUtils does not map it, and its accessors store and return values without checks
 * or conversion.
 */
package cn.symenex.dealer.drugdealer.domain;

public class Invoice {
    private String id;
    //客户finid
    private String userid;
    //发票id类型
    private String invoiceType;
    //发票抬头
    private String invoiceRise;
    //纳税人识别号
    private String  invoiceTax;
    //地址
    private String address;
    //电话
    private String iphone;
    //联系人
    private String contacts;
    //开票金额
    private String ninvoiceMoney;
    //被开票项
    private String byx;
    //开票时间
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceRise() {
        return invoiceRise;
    }

    public void setInvoiceRise(String invoiceRise) {
        this.invoiceRise = invoiceRise;
    }

    public String getInvoiceTax() {
        return invoiceTax;
    }

    public void setInvoiceTax(String invoiceTax) {
        this.invoiceTax = invoiceTax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    /**
     * Returns the amount exactly as it was set; nothing here parses it, so "100.00" stays text and
     * any arithmetic needs a parse by the caller.
     */
    public String getNinvoiceMoney() {
        return ninvoiceMoney;
    }

    public void setNinvoiceMoney(String ninvoiceMoney) {
        this.ninvoiceMoney = ninvoiceMoney;
    }

    public String getByx() {
        return byx;
    }

    public void setByx(String byx) {
        this.byx = byx;
    }

    /**
     * The creation time is text in whatever format the setter received; no date parsing or
     * validation happens here.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
