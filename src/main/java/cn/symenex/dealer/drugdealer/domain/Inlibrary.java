package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "inlibrary")
public class Inlibrary {
    /**
     * Marked as the primary key, with values generated by the database.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    //入库单位那个店的id
    @Column(name = "insunitwhat")
    private String insunitwhat;

    //入库时间
    @Column(name = "instime")
    private Date instime;

    //操作人
    @Column(name = "operator")
    private String operator;

    //操作时间
    @Column(name = "curtime")
    private Date curtime;

    //本商的userId
    @Column(name = "userId")
    private String userId;

    //有文件信息的
    @Column(name = "isgenfile")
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

    /**
     * Returns the stored Date object, so changes to it change this record.
     */
    public Date getInstime() {
        return instime;
    }

    /**
     * Keeps the caller's reference rather than a copy.
     */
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

    public Inlibrary(int id, String insunitwhat, Date instime, String operator, Date curtime, String userId, String isgenfile) {
        this.id = id;
        this.insunitwhat = insunitwhat;
        this.instime = instime;
        this.operator = operator;
        // Both times are stored as given, and nothing checks that curtime comes after instime.
        this.curtime = curtime;
        this.userId = userId;
        this.isgenfile = isgenfile;
    }

    /**
     * Leaves id at 0 and the other six fields null until the setters run.
     */
    public Inlibrary() {

    }
}
