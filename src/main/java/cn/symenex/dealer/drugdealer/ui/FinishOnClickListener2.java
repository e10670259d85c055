/*
 * Closes the owning activity when its dialog button is pressed; used after message 1 finds nothing
 * left to upload.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    final UploadHandler handler;

    FinishOnClickListener2(UploadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
