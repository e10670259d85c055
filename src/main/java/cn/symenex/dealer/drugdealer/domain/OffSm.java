/*
 * xUtils table offsm recording scans that have already been uploaded, keyed by a caller-supplied
 * String rather than a generated number. Every value, dates included, is stored as text, and the
 * accessors copy values in and out unchanged.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//存储已上传扫码
@Table(name = "offsm")
public class OffSm {
    //关联inlibrary表id
    @Column(name = "id",isId = true, autoGen = false)
    private String file;
    //datasort类型 01 是入库 02是出库
    @Column(name = "datasort")
    private String datasort;
    //如  入库id 或者出库 id
    @Column(name = "qyid")
    private String qyid;
    //手机号码
    @Column(name = "phone")
    private String phone;
    //操作日期
    @Column(name = "czrq")
    private String czrq;
    //操作用户   手机号
    @Column(name = "czy")
    private String czy;


    /**
     * The field named file backs the table's primary key column "id". With autoGen false it must
     * be set before saving, and no two rows can share the same value.
     */
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDatasort() {
        return datasort;
    }

    public void setDatasort(String datasort) {
        this.datasort = datasort;
    }

    public String getQyid() {
        return qyid;
    }

    public void setQyid(String qyid) {
        this.qyid = qyid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCzrq() {
        return czrq;
    }

    public void setCzrq(String czrq) {
        this.czrq = czrq;
    }

    public String getCzy() {
        return czy;
    }

    public void setCzy(String czy) {
        this.czy = czy;
    }
}
