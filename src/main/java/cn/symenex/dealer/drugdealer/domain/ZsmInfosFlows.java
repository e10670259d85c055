/*
 * A plain holder with no logic of its own: a reply parser fills the top-level fields and the two
 * nested types through setters, and readers get back exactly what was stored. Every value, flags
 * and dates included, is a string, so any conversion is left to the caller. The nested types are
 * static, so each can be built and filled on its own before being attached with setCodeInfoDTO or
 * setCodeFlowList. Nothing is initialised, so any field that is never set stays null.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.util.List;

/**
 * A getZsmInfoFlow4Dis/Com reply as ZsmFlowInfoXmlUtils reads it: msg is non-empty when the code
 * was not found, miniSaleUnit is "true" or "false", then the product (codeInfoDTO) and its flows
 * (codeFlowList).
 */
public class ZsmInfosFlows {
    private String msg;
    /**
     * Kept as the reply's text rather than a boolean, so a check has to compare strings; it is
     * null until setMiniSaleUnit is called.
     */
    private String miniSaleUnit;
    /**
     * Null until set; a reply carries one product, while its flows are a list.
     */
    private CodeInfoDTO codeInfoDTO;
    /**
     * Holds the very list the setter received, not a copy, so later changes to that list are
     * visible through getCodeFlowList; null until set.
     */
    private List<CodeFlowDTO> codeFlowList;

    /**
     * Returns null until setMsg is called, so a non-empty test needs a null check first.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMiniSaleUnit() {
        return miniSaleUnit;
    }

    public void setMiniSaleUnit(String miniSaleUnit) {
        this.miniSaleUnit = miniSaleUnit;
    }

    public CodeInfoDTO getCodeInfoDTO() {
        return codeInfoDTO;
    }

    public void setCodeInfoDTO(CodeInfoDTO codeInfoDTO) {
        this.codeInfoDTO = codeInfoDTO;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object
     * too.
     */
    public List<CodeFlowDTO> getCodeFlowList() {
        return codeFlowList;
    }

    public void setCodeFlowList(List<CodeFlowDTO> codeFlowList) {
        this.codeFlowList = codeFlowList;
    }

    /**
     * The product of a trace code (追溯码).
     */
    public static class CodeInfoDTO {
        /**
         * All twenty fields are strings stored exactly as given to their setters; any left unset
         * stays null.
         */
        private String chsf;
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
        /**
         * Dates are held as text in the reply's own format; nothing here parses or checks them.
         */
        private String scrq;
        private String specification;
        private String sxrq;
        /**
         * Values that look numeric, such as this one, are strings too, so arithmetic on them needs
         * an explicit parse by the caller.
         */
        private String tagratio;
        private String tmjb;
        private String yplxname;
        private String ypItemid;
        private String qyCode;
        private String qyItemid;

        public String getChsf() {
            return chsf;
        }

        public void setChsf(String chsf) {
            this.chsf = chsf;
        }

        public String getCpname() {
            return cpname;
        }

        public void setCpname(String cpname) {
            this.cpname = cpname;
        }

        public String getSpm() {
            return spm;
        }

        public void setSpm(String spm) {
            this.spm = spm;
        }

        public String getCxcs() {
            return cxcs;
        }

        public void setCxcs(String cxcs) {
            this.cxcs = cxcs;
        }

        public String getDyccxsj() {
            return dyccxsj;
        }

        public void setDyccxsj(String dyccxsj) {
            this.dyccxsj = dyccxsj;
        }

        public String getJxname() {
            return jxname;
        }

        public void setJxname(String jxname) {
            this.jxname = jxname;
        }

        public String getMinpackunit() {
            return minpackunit;
        }

        public void setMinpackunit(String minpackunit) {
            this.minpackunit = minpackunit;
        }

        public String getMintagunit() {
            return mintagunit;
        }

        public void setMintagunit(String mintagunit) {
            this.mintagunit = mintagunit;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }

        public String getPzwh() {
            return pzwh;
        }

        public void setPzwh(String pzwh) {
            this.pzwh = pzwh;
        }

        public String getQyname() {
            return qyname;
        }

        public void setQyname(String qyname) {
            this.qyname = qyname;
        }

        public String getScrq() {
            return scrq;
        }

        public void setScrq(String scrq) {
            this.scrq = scrq;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getSxrq() {
            return sxrq;
        }

        public void setSxrq(String sxrq) {
            this.sxrq = sxrq;
        }

        public String getTagratio() {
            return tagratio;
        }

        public void setTagratio(String tagratio) {
            this.tagratio = tagratio;
        }

        public String getTmjb() {
            return tmjb;
        }

        public void setTmjb(String tmjb) {
            this.tmjb = tmjb;
        }

        public String getYplxname() {
            return yplxname;
        }

        public void setYplxname(String yplxname) {
            this.yplxname = yplxname;
        }

        public void setYpItemid(String ypItemid) {
            this.ypItemid = ypItemid;
        }

        public void setQyCode(String qyCode) {
            this.qyCode = qyCode;
        }

        public String getQyItemid() {
            return qyItemid;
        }

        public void setQyItemid(String qyItemid) {
            this.qyItemid = qyItemid;
        }
    }

    /**
     * One step in the code's flow: who handled it, how and when.
     */
    public static class CodeFlowDTO {
        /**
         * Each step's fields are plain strings stored as set; the order of steps in the list is
         * the order in which the parser added them.
         */
        private String companyType;
        private String operateType;
        /**
         * Both dates are kept as text, so comparing or sorting steps by date needs parsing by the
         * caller.
         */
        private String uploadDate;
        private String operateDate;
        private String destination;
        private String sysUser;
        private String operator;

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public String getOperateType() {
            return operateType;
        }

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getSysUser() {
            return sysUser;
        }

        public void setSysUser(String sysUser) {
            this.sysUser = sysUser;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}
