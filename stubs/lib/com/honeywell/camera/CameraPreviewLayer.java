// Stand-in for com.honeywell.camera.CameraPreviewLayer of the Honeywell SwiftDecoder SDK (a vendor
// SDK served by no registry). It shows no camera picture and scans nothing.
package com.honeywell.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The layer where the camera preview would be drawn: a black area.
 */
public class CameraPreviewLayer extends View {

    public CameraPreviewLayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** Nothing to start: there is no camera and no decoder. */
    public void startScanning() {
    }

    public void stopScanning() {
    }
}
