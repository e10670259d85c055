/*
 * Turns the string reply of an xUtils HTTP request into UI and local database changes for the
 * activity held by UploadHandler. A reply of "0", or any transport error, goes to the activity's
 * handlerFile as message 2, so failure handling lives in one place. A reply of "1" clears the
 * InlibraryOff and IsIn tables and reloads the list from ReftableOff. It then shows a dialog whose
 * confirmation closes the activity through FinishOnClickListener5.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.util.Log;

import cn.symenex.dealer.drugdealer.domain.InlibraryOff;
import cn.symenex.dealer.drugdealer.domain.IsIn;
import cn.symenex.dealer.drugdealer.domain.ReftableOff;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Delete Callback for upload module.
 */
class DeleteCallback implements Callback.CommonCallback<String> {
    /**
     * Gives access to the activity whose database, dialogs and list are changed here;
     * FinishOnClickListener5 reaches the activity through this field too.
     */
    final UploadHandler handler;

    DeleteCallback(UploadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("xxxxxxx", "" + result);
        // Replies other than "0" or "1" change nothing.
        if (result.equals("0")) {
            handler.activity.handlerFile.sendEmptyMessage(2);
        } else if (result.equals("1")) {
            try {
                handler.activity.dbManager.delete(InlibraryOff.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(handler.activity);
            builder.setTitle("提示！");
            builder.setMessage(handler.activity.ToastString);
            builder.setPositiveButton("确认", new FinishOnClickListener5(this));
            builder.create().show();
            handler.activity.progress.dismiss();
            try {
                // Reloading after the delete lets the adapter show only what is left in
                // ReftableOff.
                handler.activity.data = handler.activity.dbManager.findAll(ReftableOff.class);
                if (handler.activity.data == null) {
                    handler.activity.data = new ArrayList<ReftableOff>();////防发生空指针异常
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            try {
                handler.activity.dbManager.delete(IsIn.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Must come after the reload so the list view redraws from the new data.
            handler.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.d("xxxxxxx", "" + isOnCallback);
        handler.activity.handlerFile.sendEmptyMessage(2);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
