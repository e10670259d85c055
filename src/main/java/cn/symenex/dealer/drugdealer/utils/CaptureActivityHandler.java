/*
 * Decodes camera preview frames for barcodes and QR codes on a separate looper thread. It reports
 * each result on the looper of the thread that creates this handler. The constructor starts
 * DecodeThread, starts the preview and requests the first frame. CameraManager posts each frame to
 * the decode thread's handler as DECODE, and decode answers here with DECODE_SUCCEEDED or
 * DECODE_FAILED. The state field gates restartPreviewAndDecode so that only one frame request is
 * outstanding at a time. quitSynchronously ends the preview and the thread and discards answers
 * that are still queued.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.camera.CameraManager;
import cn.symenex.dealer.drugdealer.ui.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 扫码界面的消息处理：在后台线程解码预览帧，解出结果后交给 CaptureActivity.handleDecode。
 * One frame is decoded at a time; a failed frame asks for the next one at once, and after a
 * success nothing more is decoded until restartPreviewAndDecode (or R.id.restart_preview).
 */
public class CaptureActivityHandler extends Handler {
    /** decodeMode 位：一维码 */
    private static final int BARCODE_MODE = 0x100;
    /** decodeMode 位：二维码 */
    private static final int QRCODE_MODE = 0x200;

    /**
     * Message codes exchanged between this handler and the decode thread's handler. handleMessage
     * also accepts R.id.restart_preview from outside.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    /**
     * @param decodeMode BARCODE_MODE 和/或 QRCODE_MODE（768 = 两者都解）
     */
    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(decodeMode);
        decodeThread.start();
        // SUCCESS is set first so that the guard in restartPreviewAndDecode passes and the first
        // frame is requested.
        state = State.SUCCESS;
        // The preview must be running before requestPreviewFrame can deliver a frame.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            // State stays SUCCESS and no frame is requested, so scanning pauses until the activity
            // calls restartPreviewAndDecode.
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == DECODE_FAILED) {
            // A frame with no code asks at once for the next one, which keeps the scan loop going.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    /**
     * 停止预览和解码线程；之后本对象不再使用
     */
    public void quitSynchronously() {
        // DONE makes later restartPreviewAndDecode calls do nothing.
        state = State.DONE;
        cameraManager.stopPreview();
        // QUIT queues behind any pending DECODE, so a frame already posted is decoded before the
        // looper stops.
        decodeThread.getHandler().obtainMessage(QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the thread to end; on timeout or interrupt shutdown
            // continues anyway.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Drops answers the thread posted before it stopped, so handleDecode is not called after
        // shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * 上次解码成功后，重新开始取帧解码
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // getHandler blocks until the decode thread has built its handler, so the frame is
            // never posted to null.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    /**
     * 解码线程，带自己的 Looper
     */
    private class DecodeThread extends Thread {
        /**
         * Covers the gap between start() and the creation of handler inside run, which getHandler
         * waits out.
         */
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private final MultiFormatReader multiFormatReader = new MultiFormatReader();
        private Handler handler;

        DecodeThread(int decodeMode) {
            EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            // Bit 0x100 adds the eleven 1D formats and bit 0x200 adds QR_CODE. 768 sets both bits,
            // and 0 leaves the set empty.
            if ((decodeMode & BARCODE_MODE) != 0) {
                formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                        BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODABAR,
                        BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                        BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
            }
            if ((decodeMode & QRCODE_MODE) != 0) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // Limits the reader to the chosen formats. The hints are set once here and reused by
            // every decodeWithState.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            multiFormatReader.setHints(hints);
        }

        Handler getHandler() {
            try {
                // Returns after countDown in run. If the wait is interrupted first, handler may
                // still be null.
                handlerInitLatch.await();
            } catch (InterruptedException e) {
                // 继续
            }
            return handler;
        }

        @Override
        public void run() {
            // The looper must exist on this thread before the Handler below is created, because
            // new Handler() binds to the current thread's looper.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        // Ends Looper.loop, so run returns and the join in quitSynchronously can
                        // finish.
                        Looper.myLooper().quit();
                    }
                }
            };
            handlerInitLatch.countDown();
            Looper.loop();
        }

        /**
         * 预览帧是横屏的：先顺时针旋转 90 度（只取亮度部分），再按 CaptureActivity 的扫描框裁剪后解码
         */
        private void decode(byte[] data, int width, int height) {
            // Only the first width*height bytes, the luminance plane, are copied. Example: width
            // 4, height 2 gives a 2-wide, 4-tall image, and pixel x=1, y=0 lands at index
            // 1*2+2-0-1 = 3, which is row 1, column 1.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // The crop box is in the rotated coordinates. A null box counts as a failed frame, so
            // the next frame is requested.
            Rect rect = activity.getCropRect();
            Result rawResult = null;
            if (rect != null) {
                // Width and height are passed swapped because the rotated image is height pixels
                // wide and width pixels tall.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                try {
                    rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    // 本帧没有码
                } finally {
                    // Clears the reader's per-frame state whether the decode succeeded or threw.
                    multiFormatReader.reset();
                }
            }
            if (rawResult != null) {
                // Posts to the outer handler, so handleDecode runs on that handler's thread and
                // not on the decode thread.
                CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, rawResult).sendToTarget();
            } else {
                CaptureActivityHandler.this.obtainMessage(DECODE_FAILED).sendToTarget();
            }
        }
    }
}
