// Stand-in for com.xlf.nrl.NsRefreshLayout of the NsRefreshLayout library (published nowhere).
// The app only declares a field of this type; it lays out as a plain FrameLayout.
package com.xlf.nrl;

import android.content.Context;
import android.widget.FrameLayout;

public class NsRefreshLayout extends FrameLayout {

    public NsRefreshLayout(Context context) {
        super(context);
    }
}
