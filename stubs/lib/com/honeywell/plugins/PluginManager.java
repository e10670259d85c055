// Stand-in for com.honeywell.plugins.PluginManager of the Honeywell SwiftDecoder SDK (a vendor SDK
// served by no registry).
package com.honeywell.plugins;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps the plugins drawn over the camera preview. No plugin is ever added here, so listeners
 * have nothing to hear about and are not kept, and the UI layer stays empty.
 */
public class PluginManager {

    public static void addPluginMonitorEventListener(PluginMonitorEventListener listener) {
    }

    public static void removePluginMonitorEventListener(PluginMonitorEventListener listener) {
    }

    /** A new, empty layer for the plugins' views. */
    public static View getUILayer(Context context) {
        return new FrameLayout(context);
    }
}
