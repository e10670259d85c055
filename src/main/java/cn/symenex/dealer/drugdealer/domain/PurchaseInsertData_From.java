/*
 * xUtils-mapped row of table pFm: one line of a purchase-in order, each field stored in the column
 * of the same name. rknum ties the line to its order, and hh numbers it within that order.
 * Quantity, price and sum are held as strings and scrq as a Date. Every field except uporde has a
 * getter and a setter.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采购入库单（从表）
 *
 * Line rows of a purchase-in order, stored in pFm. code is the trace code the line was scanned
 * from, used to remove the line's scan from PurchaseScanCode.
 */
@Table(name = "pFm")
public class PurchaseInsertData_From {
    /**
     * The database numbers rows itself, so a new line needs no id before it is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Lines of one order share this value; it is the link back to the order's header.
     */
    @Column(name = "rknum")
    private String rknum;//rkId（入库id）
    @Column(name = "hh")
    private String hh;//行号
    @Column(name = "cpid")
    private String cpid;//产品id
    @Column(name = "cpname")
    private String cpname;//产品名称
    @Column(name = "unit")
    private String unit;// 单位
    /**
     * The only date-typed column; xUtils converts it on save and load, while the other values stay
     * as strings.
     */
    @Column(name = "scrq")
    private Date scrq;//生产日期
    /**
     * A string, so any arithmetic on the quantity needs the caller to parse it first.
     */
    @Column(name = "num")
    private String num;// 数量
    @Column(name = "price")
    private String price;// 价格
    /**
     * Nothing here computes or checks sum against num and price; they are kept as the caller sets
     * them.
     */
    @Column(name = "sum")
    private String sum;// 合计金额
    @Column(name = "pc")
    private String pc;// 产品批次
    @Column(name = "uporde")
    private String uporde;// 上级机构编码
    @Column(name = "jyid")
    private String jyid;//加盟商id
    @Column(name = "gg")
    private String gg;//规格
    @Column(name = "bz")
    private String bz;//备注
    @Column(name = "code")
    private String code;//追溯码

    /**
     * xUtils creates rows through this no-argument constructor when reading the table, then fills
     * the columns.
     */
    public PurchaseInsertData_From() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRknum() {
        return rknum;
    }

    public void setRknum(String rknum) {
        this.rknum = rknum;
    }

    public String getHh() {
        return hh;
    }

    public void setHh(String hh) {
        this.hh = hh;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Date getScrq() {
        return scrq;
    }

    public void setScrq(Date scrq) {
        this.scrq = scrq;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    /**
     * uporde can be set and stored but has no getter in this class.
     */
    public void setUporde(String uporde) {
        this.uporde = uporde;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
