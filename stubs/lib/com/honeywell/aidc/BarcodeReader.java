// Stand-in for com.honeywell.aidc.BarcodeReader of the Honeywell Data Collection SDK (a vendor aar
// served by no registry). There is no scanner engine behind it: it never reports a scan, a
// failure or a trigger press, so listeners are not kept and properties are accepted unused.
package com.honeywell.aidc;

import java.util.Map;

public class BarcodeReader {
    BarcodeReader() {
    }

    public void claim() throws ScannerUnavailableException {
    }

    public void release() {
    }

    public void close() {
    }

    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
    }

    /** Nothing is ever decoded. */
    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
    }

    public void setProperty(String name, boolean value) throws UnsupportedPropertyException {
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
    }

    public void setProperties(Map<String, Object> properties) {
    }

    public void addBarcodeListener(BarcodeListener listener) {
    }

    public void removeBarcodeListener(BarcodeListener listener) {
    }

    public void addTriggerListener(TriggerListener listener) {
    }

    public void removeTriggerListener(TriggerListener listener) {
    }

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }
}
