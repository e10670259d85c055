/*
 * Maps rows of the local reftable table through xUtils annotations, with one field per column and
 * a getter and setter for each. The id comes from the database, and the other columns hold text, a
 * Date, an int and a boolean.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "reftable")
public class Reftable {
    /**
     * isId together with autoGen marks id as the database-generated primary key, so a new row can
     * leave it at 0 and let the database assign it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "encoding")
    private String encoding;
    @Column(name = "cpname")
    private String cpname;
    @Column(name = "starttime")
    private Date starttime;
    @Column(name = "tid")
    private int tid;
    /**
     * A primitive boolean defaults to false, so a row built with the no-argument constructor
     * starts with istrue set to false.
     */
    @Column(name = "istrue")
    private boolean istrue;

    @Column(name = "by")
    private String by;
    @Column(name = "by1")
    private String by1;
    @Column(name = "by2")
    private String by2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public boolean isIstrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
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

    public Reftable() {
    }

    /**
     * Parameter order matches the field order. by, by1 and by2 are adjacent Strings, so mixing
     * them up compiles without any error.
     */
    public Reftable(int id, String encoding, String cpname, Date starttime, int tid, boolean istrue, String by, String by1, String by2) {
        this.id = id;
        this.encoding = encoding;
        this.cpname = cpname;
        this.starttime = starttime;
        this.tid = tid;
        this.istrue = istrue;
        this.by = by;
        this.by1 = by1;
        this.by2 = by2;

    }
}
