/*
 * Single-method callback interface that hands a caller one string result.
 */
package cn.symenex.dealer.drugdealer.soapservice.face;

/**
 * soapService 接口回调
 * 封装了Webservice接口的方法
 */
public interface GetSycpsEntity {
    void GetSycpsResult(String sycpsResult);
}
