/*
 * Each method constructs an UltimateBar for the given activity and keeps no reference to it.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;

import org.zackratos.ultimatebar.UltimateBar;

public class SetUltimateBar {
    public static void setUltimateBarLog(Activity mActivity) {
        UltimateBar ultimateBar = new UltimateBar(mActivity);
    }

    public static void setUltimateBar(Activity mActivity) {
        UltimateBar ultimateBar = new UltimateBar(mActivity);
    }
}
