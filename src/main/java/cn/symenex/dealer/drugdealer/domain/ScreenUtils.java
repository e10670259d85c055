package cn.symenex.dealer.drugdealer.domain;

import android.content.Context;

/**
 * Screen size in pixels, used to place popup windows.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
