/*
 * Error-level Logcat output, with either the caller's tag or the fixed "LogUtils" tag;
 * String.valueOf turns a null message into "null".
 */
package cn.symenex.dealer.drugdealer.utils;

import android.util.Log;

/**
 * 功能：错误日志输出
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
