package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

/**
 * Positive-button listener for the message 0 alert. Confirming also finishes the activity.
 */
class Zsm_OutData_Sm_Activity$5$1 implements DialogInterface.OnClickListener {
    final Zsm_OutData_Sm_Activity$5 handler;

    Zsm_OutData_Sm_Activity$5$1(Zsm_OutData_Sm_Activity$5 zsm_OutData_Sm_Activity$5) {
        handler = zsm_OutData_Sm_Activity$5;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
