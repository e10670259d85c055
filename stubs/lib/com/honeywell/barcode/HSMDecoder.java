// Stand-in for com.honeywell.barcode.HSMDecoder of the Honeywell SwiftDecoder SDK (a vendor SDK
// served by no registry; the rest of this package is in src/main/java). There is no decoder
// engine behind it.
package com.honeywell.barcode;

import android.content.Context;

/**
 * The shared decoder. It never decodes, so no result listener is ever called.
 */
public class HSMDecoder {
    private static HSMDecoder instance;

    private HSMDecoder() {
    }

    public static synchronized HSMDecoder getInstance(Context context) {
        if (instance == null) {
            instance = new HSMDecoder();
        }
        return instance;
    }
}
