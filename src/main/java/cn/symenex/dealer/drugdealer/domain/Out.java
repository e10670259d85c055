/*
 * Plain object describing one outbound shipment: the sending unit, the operator, a time, the
 * destination's province, city, county and unit, and a list of codes. It has no table annotations,
 * so xUtils does not persist it; values arrive through the full constructor or the setters.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.List;

public class Out {
    private String outUnitWhat;// 出所单位(传当前的单位名称)
    private String outOperator; // 操作人
    /**
     * The time is text with no parsing here, so its format is whatever the caller chose.
     */
    private String outTime; // 日期
    private String outtoProvince;
    private String outtoCity;
    private String outtoCounty;
    private String outtoUnit;
    /**
     * The list given to the constructor or setter is kept by reference, not copied, so later
     * changes the caller makes to that list show up here too.
     */
    private List<String> outEncoding;
    public Out(String outUnitWhat, String outOperator, String outTime, String outtoProvince, String outtoCity, String outtoCounty, String outtoUnit, List<String> outEncoding) {
        this.outUnitWhat = outUnitWhat;
        this.outOperator = outOperator;
        this.outTime = outTime;
        this.outtoProvince = outtoProvince;
        this.outtoCity = outtoCity;
        this.outtoCounty = outtoCounty;
        this.outtoUnit = outtoUnit;
        this.outEncoding = outEncoding;
    }
    /**
     * Leaves every field null, the code list included, so callers must check before iterating.
     */
    public Out() {}

    public String getOutUnitWhat() {
        return outUnitWhat;
    }

    public void setOutUnitWhat(String outUnitWhat) {
        this.outUnitWhat = outUnitWhat;
    }

    public String getOutOperator() {
        return outOperator;
    }

    public void setOutOperator(String outOperator) {
        this.outOperator = outOperator;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getOuttoProvince() {
        return outtoProvince;
    }

    public void setOuttoProvince(String outtoProvince) {
        this.outtoProvince = outtoProvince;
    }

    public String getOuttoCity() {
        return outtoCity;
    }

    public void setOuttoCity(String outtoCity) {
        this.outtoCity = outtoCity;
    }

    public String getOuttoCounty() {
        return outtoCounty;
    }

    public void setOuttoCounty(String outtoCounty) {
        this.outtoCounty = outtoCounty;
    }

    public String getOuttoUnit() {
        return outtoUnit;
    }

    public void setOuttoUnit(String outtoUnit) {
        this.outtoUnit = outtoUnit;
    }

    public List<String> getOutEncoding() {
        return outEncoding;
    }

    public void setOutEncoding(List<String> outEncoding) {
        this.outEncoding = outEncoding;
    }
}
