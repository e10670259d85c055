package cn.symenex.dealer.drugdealer.ui;

import android.content.DialogInterface;

/**
 * Confirm button of the dialog shown after reply "1". The activity is left once the user
 * acknowledges.
 */
class Zsm_OutData_Sm_Activity$5$6$1 implements DialogInterface.OnClickListener {
    final Zsm_OutData_Sm_Activity$5$6 callback;

    Zsm_OutData_Sm_Activity$5$6$1(Zsm_OutData_Sm_Activity$5$6 zsm_OutData_Sm_Activity$5$6) {
        callback = zsm_OutData_Sm_Activity$5$6;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.handler.activity.finish();
    }
}
