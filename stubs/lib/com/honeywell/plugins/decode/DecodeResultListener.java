// Stand-in for com.honeywell.plugins.decode.DecodeResultListener of the Honeywell SwiftDecoder SDK
// (a vendor SDK served by no registry).
package com.honeywell.plugins.decode;

import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.plugins.PluginResultListener;

/**
 * Receives the barcodes found in one decoded image.
 */
public interface DecodeResultListener extends PluginResultListener {
    void onHSMDecodeResult(HSMDecodeResult[] results);
}
