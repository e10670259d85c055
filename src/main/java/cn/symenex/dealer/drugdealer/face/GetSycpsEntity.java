/*
 * Callback through which the result message of a product-data sync is passed back as a string.
 */
package cn.symenex.dealer.drugdealer.face;

/**
 * 同步商品资料接口
 */
public interface GetSycpsEntity {
  public void GetSycpsResult(String msg);
}
