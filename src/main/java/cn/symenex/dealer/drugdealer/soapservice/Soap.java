/*
 * Both fields start null and are reachable only through their getter and setter pairs.
 */
package cn.symenex.dealer.drugdealer.soapservice;

/**
 * 一个 webService 请求参数（参数名和值）
 */
public class Soap {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
