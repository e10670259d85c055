package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

/**
 * One package bought in a TransactionRecord: the package (productId, the xh of getPaytype), whom it
 * is for (userIds, comma-separated for several accounts; qyid for the company package) and
 * targetType "1" (company) or "2" (APP accounts).
 */
public class TransactionRecordDetails implements Serializable {
    private String userIds;
    private String qyid;
    private String productId;
    private String targetType;

    public TransactionRecordDetails() {
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void setQyid(String qyid) {
        this.qyid = qyid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
