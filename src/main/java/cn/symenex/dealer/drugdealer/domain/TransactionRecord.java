package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A service-package payment as sent to payment/weChatAppPay and payment/alipayAppPay (Gson, field
 * names as keys). needInvoice "1" carries invoiceRecord; transactionType is "2" (WeChat) or "3"
 * (Alipay). Passed between the two pay screens as a Serializable extra.
 */
public class TransactionRecord implements Serializable {
    private String needInvoice;
    private InvoiceRecord invoiceRecord;
    private String transactionType;
    private String orderId;
    private List<TransactionRecordDetails> transactionRecordDetails;

    public TransactionRecord() {
    }

    public void setNeedInvoice(String needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setInvoiceRecord(InvoiceRecord invoiceRecord) {
        this.invoiceRecord = invoiceRecord;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransactionRecordDetails(List<TransactionRecordDetails> transactionRecordDetails) {
        this.transactionRecordDetails = transactionRecordDetails;
    }
}
