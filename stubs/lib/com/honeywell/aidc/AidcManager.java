// Stand-in for com.honeywell.aidc.AidcManager of the Honeywell Data Collection SDK (a vendor aar
// served by no registry). There is no scanner service behind it.
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point to the device's scanner. The manager is handed to the callback on the main
 * thread; its readers never deliver a scan.
 */
public class AidcManager {

    private AidcManager() {
    }

    public static void create(Context context, final CreatedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCreated(new AidcManager());
            }
        });
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }

    public void close() {
    }

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }
}
