package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One printable field: its name, its place in the order (sort) and whether it is printed
 * (isSelect "1" or "0"). The print settings screen rewrites the rows with ids 1 to n.
 */
@Table(name = "printcontent")
public class PrintContent {
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "sort")
    private String sort;
    @Column(name = "isSelect")
    private String isSelect;

    public PrintContent() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
