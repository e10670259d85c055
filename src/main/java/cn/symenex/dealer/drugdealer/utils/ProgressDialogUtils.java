package cn.symenex.dealer.drugdealer.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 功能：加载等待框。Only one dialog is kept: showLoading closes the previous one first, and
 * hideLoading closes whichever is showing.
 */
public class ProgressDialogUtils {
    private static ProgressDialog progressDialog;

    /**
     * 显示加载框
     */
    public static void showLoading(Context context, String msg) {
        hideLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void hideLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
