/*
 * Maps the reply of the inZsm post started by UploadHandler into messages for the activity's
 * handlerFile. A reply of "1" becomes message 3 (accepted). A reply of "0", a transport error or a
 * cancellation becomes message 2; a cancellation also shows a short toast first.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;

class UploadCallback implements Callback.CommonCallback<String> {
    final UploadHandler handler;

    UploadCallback(UploadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("xxxxxxx", "" + result);
        // Replies other than "0" or "1" send no message.
        if (result.equals("0")) {
            handler.activity.handlerFile.sendEmptyMessage(2);
        } else if (result.equals("1")) {
            handler.activity.handlerFile.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.d("xxxxxxx", "" + isOnCallback);
        handler.activity.handlerFile.sendEmptyMessage(2);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Toast.makeText(handler.activity.context, "网络不稳定，上传失败", Toast.LENGTH_SHORT).show();
        handler.activity.handlerFile.sendEmptyMessage(2);
    }

    @Override
    public void onFinished() {
    }
}
