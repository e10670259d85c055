/*
 * xUtils table IsInOut, shaped like IsIn: a caller-supplied String key and a Boolean in column
 * "is" that tells inbound from outbound. The id must be set before saving, because autoGen is
 * false.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IsInOut")
public class IsInOut {

    @Column(name = "id", isId = true, autoGen = false)
    private String id;// hid  传递过去查询的ID

    @Column(name = "is")
    private Boolean isIn;   // 入库或出库

    public IsInOut() {

    }
    public IsInOut(String id, Boolean isIn) {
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
