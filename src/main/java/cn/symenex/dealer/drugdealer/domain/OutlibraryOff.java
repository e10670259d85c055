/*
 * xUtils table OutlibraryOff holding one offline outbound record with the same fields and column
 * names as Outlibrary, stored under a separate table name so the two sets of rows stay apart. It
 * records a subject name, an outbound time, the operator, the destination subject, a second time,
 * three location fields, the owning user and a file-generation flag; the accessors only read or
 * replace fields.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 离线出库表
 */

@Table(name = "OutlibraryOff")
public class OutlibraryOff {
    /**
     * Integer primary key; autoGen lets the database pick the value on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "outpanyname")
    private String outpanyname;// 主体名
    /**
     * outstime is a Date but outcurtime is a String, so the two times use different column types
     * and need a conversion before comparison.
     */
    @Column(name = "outstime")
    private Date outstime;
    @Column(name = "outoperator")
    private String outoperator; // 操作人
    @Column(name = "outunit")
    private String outunit; // 到达主体信息
    @Column(name = "outcurtime")
    private String outcurtime;
    /**
     * The three location columns hold free text with no checks against each other or against
     * outunit.
     */
    @Column(name = "outsheng")
    private String outsheng;
    @Column(name = "outshi")
    private String outshi;
    @Column(name = "outxian")
    private String outxian;
    @Column(name = "userId")
    private String userId; // 当前用户
    /**
     * A String flag rather than a boolean; this class only stores it and never interprets its
     * value.
     */
    @Column(name = "isgenfile") // 生成文件的标识
    private String isgenfile;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOutpanyname() {
        return outpanyname;
    }

    public void setOutpanyname(String outpanyname) {
        this.outpanyname = outpanyname;
    }

    public Date getOutstime() {
        return outstime;
    }

    public void setOutstime(Date outstime) {
        this.outstime = outstime;
    }

    public String getOutoperator() {
        return outoperator;
    }

    public void setOutoperator(String outoperator) {
        this.outoperator = outoperator;
    }

    public String getOutunit() {
        return outunit;
    }

    public void setOutunit(String outunit) {
        this.outunit = outunit;
    }

    public String getOutcurtime() {
        return outcurtime;
    }

    public void setOutcurtime(String outcurtime) {
        this.outcurtime = outcurtime;
    }

    public String getOutsheng() {
        return outsheng;
    }

    public void setOutsheng(String outsheng) {
        this.outsheng = outsheng;
    }

    public String getOutshi() {
        return outshi;
    }

    public void setOutshi(String outshi) {
        this.outshi = outshi;
    }

    public String getOutxian() {
        return outxian;
    }

    public void setOutxian(String outxian) {
        this.outxian = outxian;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsgenfile() {
        return isgenfile;
    }

    public void setIsgenfile(String isgenfile) {
        this.isgenfile = isgenfile;
    }

    /**
     * Lets xUtils create an empty instance when it reads a row, before filling its fields.
     */
    public OutlibraryOff() {
    }

    /**
     * Assigns each argument straight to its field without validation.
     */
    public OutlibraryOff(int id, String outpanyname, Date outstime, String outoperator, String outunit, String outcurtime, String outsheng, String outshi, String outxian, String userId, String isgenfile) {
        this.id = id;
        this.outpanyname = outpanyname;
        this.outstime = outstime;
        this.outoperator = outoperator;
        this.outunit = outunit;
        this.outcurtime = outcurtime;
        this.outsheng = outsheng;
        this.outshi = outshi;
        this.outxian = outxian;
        this.userId = userId;
        this.isgenfile = isgenfile;
    }
}
