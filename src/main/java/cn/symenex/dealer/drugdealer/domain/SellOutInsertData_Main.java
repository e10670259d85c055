package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "sMn")
public class SellOutInsertData_Main {

    /**
     * mainid is the database-generated primary key, so a new object can leave it at 0 and let the
     * database assign it.
     */
    @Column(name = "mainid", isId = true, autoGen = true)
    private int mainid;
    @Column(name = "jyid")
    private String jyid;
    @Column(name = "cknum")
    private String cknum;
    @Column(name = "custcode")
    private String custcode;
    @Column(name = "custname")
    private String custname;
    @Column(name = "creater")
    private String creater;
    /**
     * created and ckrq are Date objects. The getters and setters hand out and take the same
     * mutable instance, so changing a returned Date changes the field too.
     */
    @Column(name = "created")
    private Date created;
    @Column(name = "ckrq")
    private Date ckrq;
    @Column(name = "bz")
    private String bz;
    @Column(name = "uporde")
    private String uporde;
    @Column(name = "sucode")
    private String sucode;
    @Column(name = "suname")
    private String suname;

    /**
     * Leaves mainid at 0 and every object field null.
     */
    public SellOutInsertData_Main() {
    }

    /**
     * Arguments are stored in declaration order from mainid to suname. The compiler cannot tell
     * the nine String parameters apart, so a swapped pair compiles and lands in the wrong columns.
     */
    public SellOutInsertData_Main(int mainid, String jyid, String cknum, String custcode, String custname, String creater, Date created, Date ckrq, String bz, String uporde, String sucode, String suname) {
        this.mainid = mainid;
        this.jyid = jyid;
        this.cknum = cknum;
        this.custcode = custcode;
        this.custname = custname;
        this.creater = creater;
        this.created = created;
        this.ckrq = ckrq;
        this.bz = bz;
        this.uporde = uporde;
        this.sucode = sucode;
        this.suname = suname;
    }

    public int getMainid() {
        return mainid;
    }

    public void setMainid(int mainid) {
        this.mainid = mainid;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getCknum() {
        return cknum;
    }

    public void setCknum(String cknum) {
        this.cknum = cknum;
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

    public Date getCkrq() {
        return ckrq;
    }

    public void setCkrq(Date ckrq) {
        this.ckrq = ckrq;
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

    public String getSucode() {
        return sucode;
    }

    public void setSucode(String sucode) {
        this.sucode = sucode;
    }

    public String getSuname() {
        return suname;
    }

    /**
     * Like every setter here, this stores the argument without checks, so a null or empty suname
     * is kept exactly as given.
     */
    public void setSuname(String suname) {
        this.suname = suname;
    }
}
