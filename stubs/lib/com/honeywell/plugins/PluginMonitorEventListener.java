// Stand-in for com.honeywell.plugins.PluginMonitorEventListener of the Honeywell SwiftDecoder SDK
// (a vendor SDK served by no registry).
package com.honeywell.plugins;

public interface PluginMonitorEventListener {
    void onPluginAdded(SwiftPlugin plugin);

    void onPluginRemoved(SwiftPlugin plugin);

    void onPluginResultFound();
}
