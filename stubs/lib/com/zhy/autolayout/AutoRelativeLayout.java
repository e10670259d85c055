// Stand-in for com.zhy.autolayout.AutoRelativeLayout of the AutoLayout library (not served by any
// registry). It lays out as a plain RelativeLayout; sizes are not rescaled to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
