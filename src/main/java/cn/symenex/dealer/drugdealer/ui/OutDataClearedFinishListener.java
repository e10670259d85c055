/*
 * Button listener for the dialog that step 4 of OutDataUploadHandler shows after clearing the
 * batch; a click finishes the handler's activity.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class OutDataClearedFinishListener implements DialogInterface.OnClickListener {
    final OutDataUploadHandler handler;

    OutDataClearedFinishListener(OutDataUploadHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
