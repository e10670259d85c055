/*
 * Holds one SellOutInsert_ReGoodsData_Main_New, created at class load and shared across the
 * process through a static field.
 */
package cn.symenex.dealer.drugdealer.decode;

import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_Main_New;

public class SellOutRe {
	
	public static SellOutInsert_ReGoodsData_Main_New smn = new SellOutInsert_ReGoodsData_Main_New();
}
