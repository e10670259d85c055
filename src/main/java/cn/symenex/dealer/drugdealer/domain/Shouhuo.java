package cn.symenex.dealer.drugdealer.domain;

/**
 * A receiving unit (收货单位) offered in a name list.
 */
public class Shouhuo {
    private String unitname;

    public String getUnitname() {
        return unitname;
    }
}
