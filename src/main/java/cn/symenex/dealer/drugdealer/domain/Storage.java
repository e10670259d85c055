package cn.symenex.dealer.drugdealer.domain;

import java.util.List;

/**
 * One batch of an inbound trace-code file: the company (name), operator, the date (intime) and
 * the scanned codes (encoding), written out as a Batch of Data elements.
 */
public class Storage {
    private String name;
    private String operator;
    private String intime;
    private List<String> encoding;

    public Storage() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public List<String> getEncoding() {
        return encoding;
    }

    public void setEncoding(List<String> encoding) {
        this.encoding = encoding;
    }
}
