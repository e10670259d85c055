/*
 * xUtils table outreftableOff with the same fields and column names as outreftable, stored in a
 * separate table for offline scanning. Each row holds a logistics code, a product name, a device
 * code, a parent id, three spare text columns and a Boolean flag, and the accessors only read and
 * replace fields.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 离线出库表
 */
@Table(name = "outreftableOff")
public class OutreftableOff {
    /**
     * Integer primary key that the database fills on insert because autoGen is set.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "outencoding")
    private String outencoding; // 物流码
    @Column(name = "cpname")
    private String cpname;// 名字
    @Column(name = "outunit1")
    private String outunit1; // 单机码
    /**
     * Stored as a plain int with no link checked here; it is 0 when never set.
     */
    @Column(name = "outtid")
    private int  outtid;   //上级id
    @Column(name = "by1")
    private String by1; // 备用1(箱号 传值)
    @Column(name = "by2")
    private String by2;
    @Column(name = "by3")
    private String by3;
    /**
     * A boxed Boolean that is null until set, so unboxing getIstrue() into boolean throws
     * NullPointerException on a row that never had it.
     */
    @Column(name = "istrue")
    private Boolean istrue;

    public Boolean getIstrue() {
        return istrue;
    }

    public void setIstrue(Boolean istrue) {
        this.istrue = istrue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOutencoding() {
        return outencoding;
    }

    public void setOutencoding(String outencoding) {
        this.outencoding = outencoding;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getOutunit1() {
        return outunit1;
    }

    public void setOutunit1(String outunit1) {
        this.outunit1 = outunit1;
    }

    public int getOuttid() {
        return outtid;
    }

    public void setOuttid(int outtid) {
        this.outtid = outtid;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy3() {
        return by3;
    }

    public void setBy3(String by3) {
        this.by3 = by3;
    }

    /**
     * Gives xUtils an empty instance to fill when it reads a row.
     */
    public OutreftableOff() {
    }

    public OutreftableOff(int id, String outencoding, String cpname, String outunit1, int outtid, String by1, String by2, String by3, Boolean istrue) {
        this.id = id;
        this.outencoding = outencoding;
        this.cpname = cpname;
        this.outunit1 = outunit1;
        this.outtid = outtid;
        this.by1 = by1;
        this.by2 = by2;
        this.by3 = by3;
        this.istrue = istrue;
    }
}
