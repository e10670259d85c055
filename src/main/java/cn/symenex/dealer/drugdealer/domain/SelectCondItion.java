/*
 * Stores one set of query conditions in the local condition table through xUtils annotations, with
 * an int key and six String columns.
 */
package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "condition")
public class SelectCondItion {
    public SelectCondItion() {
    }

    /**
     * autoGen is false, so the database does not assign this id. The caller must set it before
     * saving, and two objects given the same id map to the same primary key.
     */
    @Column(name = "id", autoGen = false, isId = true)
    private int id;
    @Column(name = "jyid")
    private String jyid;
    @Column(name = "sucode")
    private String sucode;
    @Column(name = "cpid")
    private String cpid;
    @Column(name = "scrq")
    private String scrq;
    @Column(name = "pc")
    private String pc;
    /**
     * page is kept as a String like the other conditions, so code that pages through results has
     * to parse it.
     */
    @Column(name = "page")
    private String page;

    /**
     * Parameter order follows the field order, from id to page.
     */
    public SelectCondItion(int id, String jyid, String sucode, String cpid, String scrq, String pc, String page) {
        this.id = id;
        this.jyid = jyid;
        this.sucode = sucode;
        this.cpid = cpid;
        this.scrq = scrq;
        this.pc = pc;
        this.page = page;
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

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getScrq() {
        return scrq;
    }

    public void setScrq(String scrq) {
        this.scrq = scrq;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
