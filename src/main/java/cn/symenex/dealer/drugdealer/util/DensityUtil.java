package cn.symenex.dealer.drugdealer.util;

import android.content.Context;

/**
 * 功能：dp 与 px 的换算
 */
public class DensityUtil {

    /**
     * dp 转 px，按屏幕密度换算并四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
