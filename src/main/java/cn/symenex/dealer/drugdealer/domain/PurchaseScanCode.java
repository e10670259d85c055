/*
 * Has the same six fields and accessors as the class for table purchaserg, but maps them to the
 * xUtils table purchase, so the two kinds of scan record are stored separately. The fields are
 * package-private and can be reached directly from this package, and id is generated by the
 * database on insert.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="purchase")
public class PurchaseScanCode {
    @Column(name="id",isId = true,autoGen = true)
    int id;
    @Column(name="zsm")
    String zsm;
    @Column(name="orderNum")
    String orderNum;
    @Column(name="cpCode")
    String cpCode;
    @Column(name="suCode")
    String suCode;
    /**
     * isTrue is a string flag rather than a boolean, and it stays null after the no-argument
     * constructor until it is set.
     */
    @Column(name="isTrue")
    String isTrue;

    public PurchaseScanCode() {
    }

    /**
     * Sets all six fields as given. Every field except id is a String, so swapped arguments such
     * as cpCode and suCode still compile.
     */
    public PurchaseScanCode(int id, String zsm, String orderNum, String cpCode, String suCode, String isTrue) {
        this.id = id;
        this.zsm = zsm;
        this.orderNum = orderNum;
        this.cpCode = cpCode;
        this.suCode = suCode;
        this.isTrue = isTrue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZsm() {
        return zsm;
    }

    public void setZsm(String zsm) {
        this.zsm = zsm;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getSuCode() {
        return suCode;
    }

    public void setSuCode(String suCode) {
        this.suCode = suCode;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }
}
