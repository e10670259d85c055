package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

/**
 * Confirm button of the dialog shown when no row is left to upload. It finishes the screen.
 */
class Zsm_OutData_Sm_Activity$5$2 implements DialogInterface.OnClickListener {
    final Zsm_OutData_Sm_Activity$5 handler;

    Zsm_OutData_Sm_Activity$5$2(Zsm_OutData_Sm_Activity$5 zsm_OutData_Sm_Activity$5) {
        handler = zsm_OutData_Sm_Activity$5;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
