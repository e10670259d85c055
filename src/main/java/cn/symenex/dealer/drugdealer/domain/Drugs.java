package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The signed-in company as the scan screens read it: unitWhat is the company (unit) name and id
 * the operator. Login keeps one row; the screens take the last one.
 */
@Table(name = "drugs")
public class Drugs {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;// 操作员
    @Column(name = "unitWhat")
    private String unitWhat;// 企业名称

    public Drugs() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitWhat() {
        return unitWhat;
    }

    public void setUnitWhat(String unitWhat) {
        this.unitWhat = unitWhat;
    }
}
