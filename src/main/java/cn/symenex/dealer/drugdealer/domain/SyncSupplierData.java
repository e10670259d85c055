/*
 * Maps one supplier row of a local xUtils table onto a Java object: the database layer creates it
 * with the empty constructor and reads and writes each @Column field directly. Each region is kept
 * twice, once as a name and once as an id, and the class does nothing to keep the two in step.
 * Only id and created are not strings; created is a java.util.Date, so a date that arrives as text
 * must be parsed before it is stored.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Rows of table AddSupplier, the local supplier (供应商) list. province, city and county hold the
 * region names and the *Id fields the region ids.
 */
@Table(name = "AddSupplier")
public class SyncSupplierData {
    /**
     * Filled by the database on insert because autoGen is true; an object that was never saved
     * holds 0 unless a value came through the full constructor or setId.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;// 自动递增id
    @Column(name = "jyid")
    private String jyid;// 经营企业id
    @Column(name = "sucode")
    private String sucode;// 供应商编码
    @Column(name = "suname")
    private String suname;// 供应商名称
    /**
     * Region names; a caller that changes one of these must also change the matching provinceId,
     * cityId or countyId, or the name and id columns describe different places.
     */
    @Column(name = "province")
    private String province;
    @Column(name = "city")
    private String city;
    @Column(name = "county")
    private String county;
    /**
     * Region ids for the names above; unlike the names, they are not parameters of the full
     * constructor.
     */
    @Column(name = "provinceId")
    private String provinceId;
    @Column(name = "cityId")
    private String cityId;
    @Column(name = "countyId")
    private String countyId;
    @Column(name = "address")
    private String address;
    @Column(name = "scopen")
    private String scopen;// 经营范围
    @Column(name = "supeo")
    private String supeo;// 联系人
    @Column(name = "suphone")
    private String suphone;// 联系电话
    @Column(name = "unittype")
    private String unittype;
    @Column(name = "creater")
    private String creater;
    /**
     * A Date here, while UserSysEntity stores created as text, so moving a value between the two
     * tables needs a conversion in one direction or the other.
     */
    @Column(name = "created")
    private Date created;
    @Column(name = "bz")
    private String bz;
    @Column(name = "uporde")
    private String uporde;

    public SyncSupplierData() {
    }

    /**
     * Arguments are assigned by position and most are String, so two swapped strings such as supeo
     * and suphone compile without error and land in each other's columns. provinceId, cityId and
     * countyId are not parameters, so a row built only this way keeps them null until their
     * setters are called.
     */
    public SyncSupplierData(int id, String jyid, String sucode, String suname, String province, String city, String county, String address, String scopen, String supeo, String suphone, String unittype, String creater, Date created, String bz, String uporde) {
        this.id = id;
        this.jyid = jyid;
        this.sucode = sucode;
        this.suname = suname;
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
        this.scopen = scopen;
        this.supeo = supeo;
        this.suphone = suphone;
        this.unittype = unittype;
        this.creater = creater;
        this.created = created;
        this.bz = bz;
        this.uporde = uporde;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScopen() {
        return scopen;
    }

    public void setScopen(String scopen) {
        this.scopen = scopen;
    }

    public String getSupeo() {
        return supeo;
    }

    public void setSupeo(String supeo) {
        this.supeo = supeo;
    }

    public String getSuphone() {
        return suphone;
    }

    public void setSuphone(String suphone) {
        this.suphone = suphone;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
    }
}
