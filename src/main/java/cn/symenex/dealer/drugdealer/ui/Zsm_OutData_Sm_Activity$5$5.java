package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

/**
 * Confirm button of the dialog shown after message 4 clears the records. It finishes the activity.
 */
class Zsm_OutData_Sm_Activity$5$5 implements DialogInterface.OnClickListener {
    final Zsm_OutData_Sm_Activity$5 handler;

    Zsm_OutData_Sm_Activity$5$5(Zsm_OutData_Sm_Activity$5 zsm_OutData_Sm_Activity$5) {
        handler = zsm_OutData_Sm_Activity$5;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
