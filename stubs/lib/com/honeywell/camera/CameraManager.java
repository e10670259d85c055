// Stand-in for com.honeywell.camera.CameraManager of the Honeywell SwiftDecoder SDK (a vendor SDK
// served by no registry). It opens no camera.
package com.honeywell.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * The decoder's camera. No preview ever runs here, so there is no preview size.
 */
public class CameraManager {
    private static CameraManager instance;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** @return null: no preview is running */
    public Camera.Size getCurrentPreviewSize() {
        return null;
    }
}
