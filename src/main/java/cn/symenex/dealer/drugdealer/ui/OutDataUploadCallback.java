/*
 * Handles the server's reply to the multipart file upload posted in step 1 of
 * OutDataUploadHandler. A reply of "0", or any error, posts step 2 so that the second upload
 * through ckapi is tried. On "1" the Outlibrary and IsInOut tables and the row list are cleared,
 * the progress dialog is closed, and a dialog whose button finishes the screen is shown. Any other
 * reply changes nothing.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.util.Log;

import cn.symenex.dealer.drugdealer.domain.IsInOut;
import cn.symenex.dealer.drugdealer.domain.Outlibrary;
import cn.symenex.dealer.drugdealer.domain.Outreftable;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class OutDataUploadCallback implements Callback.CommonCallback<String> {
    final OutDataUploadHandler handler;

    OutDataUploadCallback(OutDataUploadHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onSuccess(String response) {
        Log.d("出库上传4", "" + response);
        if(response.equals("0")){
            handler.activity.handlerFile.sendEmptyMessage(2);
        }else if(response.equals("1")){
            try {
                // Unlike step 3 of the handler, this path keeps the Outreftable table and the data
                // file.
                handler.activity.dbManager.delete(Outlibrary.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(handler.activity);
            dialog.setTitle("提示！");
            dialog.setMessage(handler.activity.ToastString);
            dialog.setPositiveButton("确认", new OutDataUploadedFinishListener(this
            ));
            dialog.show();
            handler.activity.progress.dismiss();
            handler.activity.data = new ArrayList<Outreftable>();
            try {
                handler.activity.dbManager.delete(IsInOut.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            handler.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.d("出库上传4",ex.getMessage());
        handler.activity.handlerFile.sendEmptyMessage(2);
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
