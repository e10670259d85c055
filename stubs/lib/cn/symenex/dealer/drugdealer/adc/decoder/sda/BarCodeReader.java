// Stand-in for BarCodeReader of the SD (software decoder) barcode SDK with its licence manager (a
// vendor library served by no registry). The licence check always refuses and no demo days are
// granted, and no decoder engine can be opened on this device.
package cn.symenex.dealer.drugdealer.adc.decoder.sda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.symenex.dealer.drugdealer.sda.AsyncTaskResponse;

public class BarCodeReader {
    /** The answer the licence manager gives to every request. */
    private static final int LICENSE_REFUSED = -1;

    private BarCodeReader() {
    }

    public static void initializeLicenseManager(String key, Context context) {
    }

    /** @return false: no valid licence */
    public static boolean isThereAValidLicense(Context context) {
        return false;
    }

    /** @return 0: no demo period */
    public static int getNumberofDaysofDemoLicenseLeft() {
        return 0;
    }

    /** Asks for a licence; the refusal is reported to response on the main thread. */
    public static void sendLicenseRequestToLicenseManager(Context context,
            final AsyncTaskResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                response.processFinish(LICENSE_REFUSED);
            }
        });
    }

    /** @return null: the decoder engine cannot be opened */
    public static BarCodeReader open(int cameraId, Context context) {
        return null;
    }

    /** @return null: the decoder engine cannot be opened */
    public static BarCodeReader open(Context context) {
        return null;
    }

    public void release() {
    }

    public void setDecodeCallback(DecodeCallback callback) {
    }

    public void setErrorCallback(ErrorCallback callback) {
    }

    public void setPreviewSize(int width, int height) {
    }

    public void sendImageData(byte[] data) {
    }

    public void startDecode() {
    }

    /** @return non-zero: decoding did not start */
    public int startHandsFreeDecode() {
        return -1;
    }

    public void stopDecode() {
    }

    /** @return -1: unknown property */
    public int getNumProperty(int property) {
        return -1;
    }

    /** @return null: unknown property */
    public String getStrProperty(int property) {
        return null;
    }

    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface ErrorCallback {
        void onError(int error, BarCodeReader reader);
    }

    public interface AutoFocusCallback {
        void onAutoFocus(boolean success, BarCodeReader reader);
    }
}
