/*
 * Button listener for the step 0 dialog of OutDataUploadHandler, which shows the message text; a
 * click finishes the handler's activity.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class OutDataMessageFinishListener implements DialogInterface.OnClickListener {
    final OutDataUploadHandler handler;

    OutDataMessageFinishListener(OutDataUploadHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
