/*
 * Upload reply handler that treats a "0" reply, any error and a cancellation alike, posting step 2
 * to OutDataUploadHandler so that the ckapi upload is tried. Errors and cancellation also show an
 * upload-failed toast. A reply of "1", or any other reply, changes nothing.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;

class OutDataUploadFailureCallback implements Callback.CommonCallback<String> {
    final OutDataUploadHandler handler;

    OutDataUploadFailureCallback(OutDataUploadHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onSuccess(String response) {
        Log.d("出库上传1", "" + response);
        if(response.equals("0")){
            handler.activity.handlerFile.sendEmptyMessage(2);
        }else if(response.equals("1")){

        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.d("出库上传1",ex.getMessage()+isOnCallback);
        handler.activity.handlerFile.sendEmptyMessage(2);
        Toast.makeText(handler.activity.context, "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled(CancelledException cex) {

        handler.activity.handlerFile.sendEmptyMessage(2);
        Toast.makeText(handler.activity.context, "上传失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFinished() {

    }
}
