/*
 * Closes the activity reached through a DeleteCallback when its dialog button is pressed, after a
 * "1" reply.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class FinishOnClickListener5 implements DialogInterface.OnClickListener {
    final DeleteCallback callback;

    FinishOnClickListener5(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.handler.activity.finish();
    }
}
