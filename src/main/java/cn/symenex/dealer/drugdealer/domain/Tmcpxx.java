/*
 * Bundles the values of one scan result into an object that is written once and afterwards only
 * read: the nineteen-argument constructor sets every field and the class has no setters.
 * Implementing Serializable lets an instance travel whole inside an Android Bundle or Intent
 * extra, and since every field is a String, default serialization covers all of them.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

/**
 * 条码产品信息: a scanned trace code (zsm), the company name of the scanning unit (name) and the
 * product details the platform returned for the code, handed to ZSMInbodyFragement for display.
 */
public class Tmcpxx implements Serializable {
    private String zsm;
    private String name;
    private String cpname;
    private String spm;
    private String cxcs;
    private String dyccxsj;
    private String jxname;
    private String minpackunit;
    private String mintagunit;
    private String ph;
    private String pzwh;
    private String qyname;
    private String scrq;
    private String specification;
    private String sxrq;
    private String tagratio;
    private String tmjb;
    private String yplxname;
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or
     * removing a field changes it, and a copy serialized before the change fails to read back
     * after it.
     */
    private String chsf;

    /**
     * Parameters are assigned in field order; since all nineteen are String, swapping two
     * arguments such as scrq and sxrq compiles, and each value then comes back from the other's
     * getter.
     */
    public Tmcpxx(String zsm, String name, String cpname, String spm, String cxcs, String dyccxsj, String jxname, String minpackunit, String mintagunit, String ph, String pzwh, String qyname, String scrq, String specification, String sxrq, String tagratio, String tmjb, String yplxname, String chsf) {
        this.zsm = zsm;
        this.name = name;
        this.cpname = cpname;
        this.spm = spm;
        this.cxcs = cxcs;
        this.dyccxsj = dyccxsj;
        this.jxname = jxname;
        this.minpackunit = minpackunit;
        this.mintagunit = mintagunit;
        this.ph = ph;
        this.pzwh = pzwh;
        this.qyname = qyname;
        this.scrq = scrq;
        this.specification = specification;
        this.sxrq = sxrq;
        this.tagratio = tagratio;
        this.tmjb = tmjb;
        this.yplxname = yplxname;
        this.chsf = chsf;
    }

    public String getZsm() {
        return zsm;
    }

    public String getName() {
        return name;
    }

    public String getCpname() {
        return cpname;
    }

    public String getSpm() {
        return spm;
    }

    public String getCxcs() {
        return cxcs;
    }

    public String getDyccxsj() {
        return dyccxsj;
    }

    public String getJxname() {
        return jxname;
    }

    public String getMinpackunit() {
        return minpackunit;
    }

    public String getMintagunit() {
        return mintagunit;
    }

    public String getPh() {
        return ph;
    }

    public String getPzwh() {
        return pzwh;
    }

    public String getQyname() {
        return qyname;
    }

    public String getScrq() {
        return scrq;
    }

    public String getSpecification() {
        return specification;
    }

    public String getSxrq() {
        return sxrq;
    }

    public String getTagratio() {
        return tagratio;
    }

    public String getTmjb() {
        return tmjb;
    }

    public String getYplxname() {
        return yplxname;
    }

    public String getChsf() {
        return chsf;
    }
}
