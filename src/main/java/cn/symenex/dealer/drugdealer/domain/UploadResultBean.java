package cn.symenex.dealer.drugdealer.domain;

/**
 * The JSON body of fileFunction/statisticsCount (单据统计接口): the enterprise, phone and date range
 * going out, and the counts of uploaded files coming back.
 */
public class UploadResultBean {
    private String qyid;
    private String phone;
    private String start;
    private String end;
    private String rkCount;
    private String ckCount;
    private String tkCount;
    private String failCount;

    public void setQyid(String qyid) {
        this.qyid = qyid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getRkCount() {
        return rkCount;
    }

    public String getCkCount() {
        return ckCount;
    }

    public String getTkCount() {
        return tkCount;
    }

    public String getFailCount() {
        return failCount;
    }
}
