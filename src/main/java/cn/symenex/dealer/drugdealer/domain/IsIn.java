/*
 * xUtils table IsIn mapping a caller-supplied String key to a Boolean selection flag stored in
 * column "is". Because autoGen is false, the id must be set before a row is saved.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IsIn")
public class IsIn {

    @Column(name = "id", isId = true, autoGen = false)
    private String id;// hid  传递过去查询的ID

    @Column(name = "is")
    private Boolean isIn;   // 是否选中

    public IsIn() {

    }
    public IsIn(String id, Boolean isIn) {
        this.id = id;
        this.isIn = isIn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIn() {
        return isIn;
    }

    public void setIn(Boolean in) {
        isIn = in;
    }
}
