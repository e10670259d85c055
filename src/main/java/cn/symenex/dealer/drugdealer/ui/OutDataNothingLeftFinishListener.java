/*
 * Button listener for the dialog step 1 shows when no row has getIstrue() false and nothing is
 * uploaded; a click finishes the activity.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class OutDataNothingLeftFinishListener implements DialogInterface.OnClickListener {
    final OutDataUploadHandler handler;

    OutDataNothingLeftFinishListener(OutDataUploadHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
