// Stand-in for com.imscs.barcodemanager.BarcodeManager of the iMSCS PDA scanner SDK (a vendor jar
// served by no registry). There is no scan engine behind it: it never reports that the engine is
// ready and never reports a scan, and it makes no sound.
package com.imscs.barcodemanager;

import android.content.Context;
import android.os.RemoteException;

import java.io.IOException;

public class BarcodeManager {

    public BarcodeManager(Context context, OnEngineStatus onEngineStatus) {
    }

    /** Would scan for up to timeout ms and report through OnEngineStatus.scanResult. */
    public void executeScan(int timeout) throws RemoteException {
    }

    public void exitScan() {
    }

    public void beepScanSuccess() {
    }

    public void beepScanFail() {
    }

    /** Would open the engine's symbology settings screen. */
    public void startSymbologySettingActvity() {
    }

    public void release() throws IOException {
    }

    public interface OnEngineStatus {
        void onEngineReady();

        int scanResult(boolean isOk, ScanResult result);
    }

    /** One scan's text. */
    public static class ScanResult {
        public String result;
    }
}
