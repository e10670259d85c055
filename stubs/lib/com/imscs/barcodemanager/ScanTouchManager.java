// Stand-in for com.imscs.barcodemanager.ScanTouchManager of the iMSCS PDA scanner SDK (a vendor jar
// served by no registry). It shows no floating scan button, so its click listener never fires.
package com.imscs.barcodemanager;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class ScanTouchManager {

    public ScanTouchManager(Context context, WindowManager.LayoutParams params) {
    }

    public void setOnClickListener(View.OnClickListener listener) {
    }

    /** Would show the floating scan button. */
    public void createScanTouch() {
    }

    public void removeScanTouch() {
    }
}
