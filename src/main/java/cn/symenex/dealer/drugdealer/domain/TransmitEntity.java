package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The signed-in company and user kept in the local database by login; readers take the first
 * row.
 */
@Table(name = "transmit")
public class TransmitEntity {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "jyqyId")
    private String jyqyId;//经营企业Id
    @Column(name = "phone")
    private String phone;//用户手机号
    @Column(name = "userId")
    private String userId;//用户Id

    public TransmitEntity() {
    }

    public String getJyqyId() {
        return jyqyId;
    }

    public void setJyqyId(String jyqyId) {
        this.jyqyId = jyqyId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
