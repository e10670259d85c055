/*
 * Serializable holder of invoice details, filled through setters only; nothing in this class reads
 * the fields back. As a Serializable it can be written out together with an object that holds it.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

/**
 * The invoice wanted with a TransactionRecord: type, title (invoiceRise), tax number, postal
 * address, contact person and phone (iphone).
 */
public class InvoiceRecord implements Serializable {
    private String invoiceType;
    private String invoiceRise;
    private String invoiceTax;
    private String address;
    private String contacts;
    private String iphone;

    /**
     * Builds an empty record for the setters to fill one field at a time.
     */
    public InvoiceRecord() {
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceRise(String invoiceRise) {
        this.invoiceRise = invoiceRise;
    }

    public void setInvoiceTax(String invoiceTax) {
        this.invoiceTax = invoiceTax;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }
}
