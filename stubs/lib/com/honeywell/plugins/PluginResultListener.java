// Stand-in for com.honeywell.plugins.PluginResultListener of the Honeywell SwiftDecoder SDK (a
// vendor SDK served by no registry).
package com.honeywell.plugins;

/**
 * Marks a listener for the results of a plugin.
 */
public interface PluginResultListener {
}
