// Stand-in for com.honeywell.barcode.BarcodeBounds of the Honeywell SwiftDecoder SDK (a vendor SDK
// served by no registry; the rest of this package is in src/main/java).
package com.honeywell.barcode;

/**
 * Where a barcode lies in the decoded image: its corner coordinates as the decoder returns them,
 * and the image's size.
 */
public class BarcodeBounds {
    private final int[] corners;
    private final int imageWidth;
    private final int imageHeight;

    public BarcodeBounds(int[] corners, int imageWidth, int imageHeight) {
        this.corners = corners;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
