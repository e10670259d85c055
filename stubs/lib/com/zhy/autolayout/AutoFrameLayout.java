// Stand-in for com.zhy.autolayout.AutoFrameLayout of the AutoLayout library (not served by any
// registry). It lays out as a plain FrameLayout; sizes are not rescaled to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
