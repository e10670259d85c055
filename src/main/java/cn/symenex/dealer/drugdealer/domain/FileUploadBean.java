/*
 * Pairs one File with five String fields, and the setters store values without any checks.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.File;

/**
 * 文件上传模型
 */
public class FileUploadBean {

    /**
     * Holds a File reference only; the file may not exist, and nothing in this class reads it.
     */
    private File file;

    /**
     * All six fields start null, because no constructor is declared.
     */
    private String qyid;

    private String phone;

    private String datasort;

    private String czy;

    private String czrq;

    /**
     * Returns the same File object that was set, or null.
     */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getDatasort() {
        return datasort;
    }

    public void setDatasort(String datasort) {
        this.datasort = datasort;
    }

    public String getQyid() {
        return qyid;
    }

    public void setQyid(String qyid) {
        this.qyid = qyid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCzrq() {
        return czrq;
    }

    public void setCzrq(String czrq) {
        this.czrq = czrq;
    }

    public String getCzy() {
        return czy;
    }

    public void setCzy(String czy) {
        this.czy = czy;
    }
}
