// Stand-in for com.honeywell.misc.HSMLog of the Honeywell SwiftDecoder SDK (a vendor SDK served by
// no registry).
package com.honeywell.misc;

import android.util.Log;

/**
 * The decoder's log, under the tag "HSMLog".
 */
public class HSMLog {
    private static final String TAG = "HSMLog";

    public static void e(Exception ex) {
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }

    /** Logs the name of the calling method. */
    public static void trace() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
