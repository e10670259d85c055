/*
 * Wraps the android.hardware.Camera API for the scan screens. openDriver opens the camera, picks
 * the preview size and focus mode, and turns the preview for portrait. startPreview and
 * stopPreview switch the preview, and the previewing flag makes repeated calls harmless.
 * requestPreviewFrame asks for one frame only, so each new frame needs a new request. Every
 * state-changing method is synchronized. The order of use is openDriver, startPreview, then frame
 * requests, with closeDriver releasing the camera and clearing the flag.
 */
package cn.symenex.dealer.drugdealer.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开后置摄像头、竖屏预览、按需取一帧预览数据。The preview size is chosen once per
 * openDriver; getCameraResolution returns it in the camera's own (landscape) orientation, x being
 * the longer side.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开摄像头并把预览输出到 holder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera; that case
            // becomes the IOException below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
        }
        // On an already open camera, a second call only re-targets the surface and recomputes size
        // and focus.
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findBestPreviewSize(parameters);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        // Continuous focus is set only where the camera lists it; other cameras keep their default
        // mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // 扫码界面是竖屏的
        camera.setDisplayOrientation(90);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a requested frame from being delivered after
            // the preview has stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据，发给 handler：what = message，arg1/arg2 = 宽/高，obj = YUV 数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Width and height are in the camera's landscape orientation (x the longer
                    // side), not the rotated portrait display.
                    handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data)
                            .sendToTarget();
                }
            });
        }
    }

    /**
     * Not synchronized, and null until the first openDriver.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The supported size closest to the screen, taken in landscape like the camera.
     */
    private Point findBestPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenX = Math.max(dm.widthPixels, dm.heightPixels);
        int screenY = Math.min(dm.widthPixels, dm.heightPixels);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // If the camera lists no preview sizes, the loop never runs and the current preview size
        // is kept.
        Camera.Size best = parameters.getPreviewSize();
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example: a 1080×1920 screen gives screenX 1920 and screenY 1080. A 1920×1080 size
            // scores 0, and 1280×720 scores 640+360=1000. Ties keep the earlier listed size,
            // because the test is strict.
            int diff = Math.abs(size.width - screenX) + Math.abs(size.height - screenY);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
