// Stand-in for com.honeywell.plugins.SwiftPlugin of the Honeywell SwiftDecoder SDK (a vendor SDK
// served by no registry).
package com.honeywell.plugins;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plugin: a view drawn over the camera preview.
 */
public class SwiftPlugin extends FrameLayout {

    public SwiftPlugin(Context context) {
        super(context);
    }
}
