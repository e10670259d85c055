/*
 * Handles the server's reply to an upload request, reaching all screen state through the handler's
 * activity. A "0" reply or a transport error sends message 2 to the activity's handlerFile. A "1"
 * reply clears the local Inlibrary and IsIn tables, reloads the Reftable list, refreshes the
 * adapter and shows a dialog whose confirm button closes the screen.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import cn.symenex.dealer.drugdealer.domain.Inlibrary;
import cn.symenex.dealer.drugdealer.domain.IsIn;
import cn.symenex.dealer.drugdealer.domain.Reftable;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class InDataUploadCallback implements Callback.CommonCallback<String> {
    /**
     * Used only to reach the activity; the callback keeps no state of its own.
     */
    final InDataUploadHandler handler;

     InDataUploadCallback(InDataUploadHandler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void onSuccess(String result) {
        Log.d("xxxxxxx", "" + result);
        // Replies other than "0" and "1" fall through both branches and change nothing.
        if (result.equals("0")) {
            handler.activity.handlerFile.sendEmptyMessage(2);

        } else if (result.equals("1")) {
            try {
                handler.activity. dbManager.delete(Inlibrary.class);
            } catch (DbException e2) {
                e2.printStackTrace();
            }
            AlertDialog.Builder mDialog = new AlertDialog.Builder(handler.activity);
            mDialog.setTitle("提示！");
            mDialog.setMessage(handler.activity.ToastString);

            mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    handler.activity.finish();
                }
            });
            mDialog.show();

            // Only the "1" branch dismisses the progress dialog here; the other paths leave it
            // showing.
            handler.activity.progress.dismiss();

            try {
                handler.activity. data = handler.activity.dbManager
                        .findAll(Reftable.class);
                // The null check keeps data a list even when findAll gives null, so code that
                // walks data.size() does not fail.
                if (handler.activity.   data == null) {
                    handler.activity.    data = new ArrayList<Reftable>();
                }
            } catch (DbException e2) {
                e2.printStackTrace();
            }
            try {
                handler.activity.    dbManager.delete(IsIn.class);
            } catch (DbException e1) {
                e1.printStackTrace();
            }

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
