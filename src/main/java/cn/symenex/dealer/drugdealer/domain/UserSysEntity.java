/*
 * Maps one customer row onto a Java object for the xUtils database layer, which builds it with the
 * empty constructor and reads and writes each @Column field. Region data is held twice, as names
 * and as ids, and nothing here keeps each pair in step. The isUpload column starts false on a new
 * object and changes only through setUpload, so a caller that sends a customer to the server must
 * set it for the row to count as uploaded.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A customer (客户) row of shouhuo.db. province, city and county hold the region names and the
 * *Id fields the region ids; isUpload marks rows the server already has.
 */
@Table(name = "usersys")
public class UserSysEntity {
    /**
     * Filled by the database on insert because autoGen is true; an object that was never saved
     * holds 0 unless a value came through the constructor or setId.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "jyid")
    private String jyid;//经营企业id
    @Column(name = "custcode")
    private String custcode;//客户编码
    @Column(name = "custname")
    private String custname;//客户名称
    @Column(name = "province")
    private String province;
    @Column(name = "city")
    private String city;
    @Column(name = "county")
    private String county;
    @Column(name = "address")
    private String address;
    @Column(name = "scopen")
    private String scopen;//经营范围
    @Column(name = "cupeo")
    private String cupeo;//联系人
    @Column(name = "cuphone")
    private String cuphone;//联系电话
    @Column(name = "creater")
    private String creater;
    /**
     * Text here, while SyncSupplierData keeps created as a Date, so the stored format is whatever
     * string the caller passed in.
     */
    @Column(name = "created")
    private String created;
    @Column(name = "bz")
    private String bz;
    @Column(name = "unitname")
    private String unitname;
    @Column(name = "uporde")
    private String uporde;
    /**
     * Region ids for the names above; the fifteen-argument constructor does not take them, so they
     * stay null until their setters run.
     */
    @Column(name = "provinceId")
    private String provinceId;
    @Column(name = "cityId")
    private String cityId;
    @Column(name = "countyId")
    private String countyId;
    @Column(name = "isUpload")
    private boolean isUpload;

    public UserSysEntity() {
    }

    /**
     * Takes fifteen of the twenty columns by position; uporde, provinceId, cityId, countyId and
     * isUpload are not parameters and keep null or false. With so many String arguments, two
     * swapped values such as cupeo and cuphone compile without error and land in each other's
     * columns.
     */
    public UserSysEntity(int id, String jyid, String custcode, String custname, String province, String city, String county, String address, String scopen, String cupeo, String cuphone, String creater, String created, String bz, String unitname) {
        this.id = id;
        this.jyid = jyid;
        this.custcode = custcode;
        this.custname = custname;
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
        this.scopen = scopen;
        this.cupeo = cupeo;
        this.cuphone = cuphone;
        this.creater = creater;
        this.created = created;
        this.bz = bz;
        this.unitname = unitname;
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

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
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

    public String getCupeo() {
        return cupeo;
    }

    public void setCupeo(String cupeo) {
        this.cupeo = cupeo;
    }

    public String getCuphone() {
        return cuphone;
    }

    public void setCuphone(String cuphone) {
        this.cuphone = cuphone;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUporde() {
        return uporde;
    }

    public void setUporde(String uporde) {
        this.uporde = uporde;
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

    /**
     * The accessor is named setUpload, not setIsUpload, so tools that follow JavaBeans naming see
     * a property called upload, while the field and the column are named isUpload.
     */
    public void setUpload(boolean upload) {
        isUpload = upload;
    }
}
