/*
 * Button listener for the dialog step 3 shows when Transmit.province is unset and no second upload
 * runs; a click finishes the activity.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

class OutDataNoProvinceFinishListener implements DialogInterface.OnClickListener {
    final OutDataUploadHandler handler;

    OutDataNoProvinceFinishListener(OutDataUploadHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
