/*
 * Logcat helpers: logD writes at debug level under the caller's tag, and logE at error level under
 * "fenmenix"; a null message becomes "null".
 */
package org.fenmenix.utils;

import android.util.Log;

/**
 * 日志输出工具
 */
public class LogUtils {
	private static final String TAG = "fenmenix";

	public static void logD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
