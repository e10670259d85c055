/*
 * Row type for the xUtils table inlibraryOff, holding one offline inbound record: a unit, an
 * inbound time, the operator, a current time, the owning user and a file-generation flag. Each
 * field maps to the column named in its annotation, and the accessors do nothing but read or
 * replace the field.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 离线入库表
 */
@Table(name = "inlibraryOff")
public class InlibraryOff {
    /**
     * Integer primary key with autoGen set, so the database assigns the number when a new row is
     * inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "insunitwhat")
    private String insunitwhat;// 入所单位(入库的什么单位)
    @Column(name = "instime")
    private Date instime;
    @Column(name = "operator")
    private String operator; // 操作人
    @Column(name = "curtime")
    private Date curtime;
    @Column(name = "userId")
    private String userId; // 当前用户
    /**
     * Kept as a String rather than a boolean, so any text can be written; nothing in this class
     * reads or changes it.
     */
    @Column(name = "isgenfile") // 生成文件的标识
    private String isgenfile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInsunitwhat() {
        return insunitwhat;
    }

    public void setInsunitwhat(String insunitwhat) {
        this.insunitwhat = insunitwhat;
    }

    public Date getInstime() {
        return instime;
    }

    public void setInstime(Date instime) {
        this.instime = instime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Date getCurtime() {
        return curtime;
    }

    public void setCurtime(Date curtime) {
        this.curtime = curtime;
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

    public InlibraryOff(int id, String insunitwhat, Date instime, String operator, Date curtime, String userId, String isgenfile) {
        this.id = id;
        this.insunitwhat = insunitwhat;
        this.instime = instime;
        this.operator = operator;
        this.curtime = curtime;
        this.userId = userId;
        this.isgenfile = isgenfile;
    }
    /**
     * Rows read back from the table are built through this no-argument constructor before their
     * fields are filled.
     */
    public InlibraryOff() {
    }
}
