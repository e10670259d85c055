/*
 * Collects the header of one return upload through setters only and has no getters, so its values
 * are read out by serializing the object as a whole. Every value is a String, dates and counts
 * included, so any formatting is done before the setters are called.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.List;

/**
 * Header of a sales-return upload (outRe/addT); Gson writes the fields under their own names with
 * the lines under tbxsth.
 */
public class UplodaOutReturnGoodsMain {
    private String jyid;
    private String ckthnum;
    private String custcode;
    private String custname;
    private String thrq;
    private String bz;
    private String sucode;
    private String suname;
    private String creater;
    private String created;
    private String size;
    private String sfxg;
    private String isapp;
    /**
     * setTbxsth keeps the list that was passed in, not a copy, so lines added to that list later
     * are still part of this header when it is serialized.
     */
    private List<UpdateSellOutReGoodsDatas> tbxsth;

    /**
     * Every field starts null until its setter is called.
     */
    public UplodaOutReturnGoodsMain() {
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public void setCkthnum(String ckthnum) {
        this.ckthnum = ckthnum;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public void setThrq(String thrq) {
        this.thrq = thrq;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setSucode(String sucode) {
        this.sucode = sucode;
    }

    public void setSuname(String suname) {
        this.suname = suname;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSfxg(String sfxg) {
        this.sfxg = sfxg;
    }

    public void setIsapp(String isapp) {
        this.isapp = isapp;
    }

    public void setTbxsth(List<UpdateSellOutReGoodsDatas> tbxsth) {
        this.tbxsth = tbxsth;
    }
}
