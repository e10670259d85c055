/*
 * Carries one record of twenty String properties. It is either built empty and filled through
 * setters, or built in one call with the all-fields constructor. The class has no behaviour beyond
 * storing and returning values: it has no validation, defaults, equals or formatting, so two
 * instances with the same contents are still unequal under equals.
 */
package cn.symenex.dealer.drugdealer.domain;

public class QuerySmCpEntity {
    private String sucode;
    private String suname;
    private String cpid;
    private String cpname;
    private String pzwh;
    private String gg;
    private String unit;
    private String cbprice;
    private String xsprice;
    private String bzday;
    private String yjday;
    private String jyid;
    private String unitname;
    private String creater;
    private String bz;
    private String created;
    private String flag;
    private String uporde;
    private String time;
    private String valid;

    /**
     * Leaves every field null, so callers that use this constructor must set each property they
     * later read.
     */
    public QuerySmCpEntity() {
    }

    /**
     * Parameters follow the field declaration order exactly, from sucode to valid. All twenty are
     * Strings, so swapping two arguments still compiles and silently stores values in the wrong
     * fields. When adding or removing a field, keep this signature, the field list and every call
     * site in the same order.
     */
    public QuerySmCpEntity(String sucode, String suname, String cpid, String cpname, String pzwh, String gg, String unit, String cbprice, String xsprice, String bzday, String yjday, String jyid, String unitname, String creater, String bz, String created, String flag, String uporde, String time, String valid) {
        // Each argument is stored with no null check, so a null argument leaves the matching field
        // null.
        this.sucode = sucode;
        this.suname = suname;
        this.cpid = cpid;
        this.cpname = cpname;
        this.pzwh = pzwh;
        this.gg = gg;
        this.unit = unit;
        this.cbprice = cbprice;
        this.xsprice = xsprice;
        this.bzday = bzday;
        this.yjday = yjday;
        this.jyid = jyid;
        this.unitname = unitname;
        this.creater = creater;
        this.bz = bz;
        this.created = created;
        this.flag = flag;
        this.uporde = uporde;
        this.time = time;
        this.valid = valid;
    }

    public String getSucode() {
        return sucode;
    }

    public void setSucode(String sucode) {
        this.sucode = sucode;
    }

    public String getSuname() {
        return suname;
    }

    public void setSuname(String suname) {
        this.suname = suname;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getPzwh() {
        return pzwh;
    }

    public void setPzwh(String pzwh) {
        this.pzwh = pzwh;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * cbprice and xsprice are text as well, so price arithmetic needs parsing, and a null or
     * non-numeric value fails at that point rather than here.
     */
    public String getCbprice() {
        return cbprice;
    }

    public void setCbprice(String cbprice) {
        this.cbprice = cbprice;
    }

    public String getXsprice() {
        return xsprice;
    }

    public void setXsprice(String xsprice) {
        this.xsprice = xsprice;
    }

    public String getBzday() {
        return bzday;
    }

    public void setBzday(String bzday) {
        this.bzday = bzday;
    }

    public String getYjday() {
        return yjday;
    }

    public void setYjday(String yjday) {
        this.yjday = yjday;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * valid and flag are plain text like the rest. Nothing here limits them to particular values,
     * so any meaning given to them lives in the code that reads them.
     */
    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
