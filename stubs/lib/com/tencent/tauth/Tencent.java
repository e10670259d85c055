// Stand-in for com.tencent.tauth.Tencent of the QQ Open SDK (served by no registry). It shares
// nothing: every share reports that it was cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Reports onCancel(); QQ is not called. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /** Reports onCancel(); QQ is not called. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /** @return false: no share started here, so no activity result is QQ's */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** @return false: no share started here, so no activity result is QQ's */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }

    /** Nothing to hand on: no share started here. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
