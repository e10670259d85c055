/*
 * Two static fields share one outbound line and one return line.
 */
package cn.symenex.dealer.drugdealer.domain;

// 全局保存当前正在处理的销售子数据
public class Selling {
    public static SellOutInsertData_From sdf;
    public static SellOutInsert_ReGoodsData_From srf;
}
