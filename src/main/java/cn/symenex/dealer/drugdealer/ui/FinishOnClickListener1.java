/*
 * Closes the owning activity when its dialog button is pressed; UploadHandler attaches it to the
 * message-0 dialog.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class FinishOnClickListener1 implements DialogInterface.OnClickListener {
    final UploadHandler handler;

    FinishOnClickListener1(UploadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
