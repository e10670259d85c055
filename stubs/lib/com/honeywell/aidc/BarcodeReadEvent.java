// Stand-in for com.honeywell.aidc.BarcodeReadEvent of the Honeywell Data Collection SDK (a vendor
// aar served by no registry).
package com.honeywell.aidc;

/** A decoded barcode. */
public class BarcodeReadEvent {
    private String barcodeData;

    public String getBarcodeData() {
        return barcodeData;
    }
}
