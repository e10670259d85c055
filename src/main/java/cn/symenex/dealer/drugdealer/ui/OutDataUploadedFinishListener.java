/*
 * Button listener for the dialog OutDataUploadCallback shows after a "1" reply; a click reaches
 * the activity through callback.handler and finishes it.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class OutDataUploadedFinishListener implements DialogInterface.OnClickListener {
    final OutDataUploadCallback callback;

    OutDataUploadedFinishListener(OutDataUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.handler.activity.finish();
    }
}
