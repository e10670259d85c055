/*
 * Extends the Honeywell plugin result listener with one extra callback that receives the decoded
 * barcode results as an array.
 */
package cn.symenex.dealer.drugdealer.plugin;

import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.plugins.PluginResultListener;

public interface MyCustomPluginResultListener extends PluginResultListener {
    public void onCustomPluginResult(HSMDecodeResult[] results);
}
