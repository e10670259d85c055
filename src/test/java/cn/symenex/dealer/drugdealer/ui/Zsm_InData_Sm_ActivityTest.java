package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8: inbound trace codes taken with the camera screen and uploaded as an RK data file. */
public class Zsm_InData_Sm_ActivityTest extends UploadServerTest {
    private static final String CODE = "810000000001000000000011";

    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aCodeFromTheCameraIsUploadedAndTheServerHoldsTheFile() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Storage_Data_Acquisitiono_Activity header = Robolectric.buildActivity(Storage_Data_Acquisitiono_Activity.class).setup().get();
        header.findViewById(R.id.btScan).performClick();
        Zsm_InData_Sm_Activity scan = Robolectric.buildActivity(Zsm_InData_Sm_Activity.class,
                shadowOf(header).getNextStartedActivity()).setup().get();

        scan.findViewById(R.id.bt_LoadFile).performClick();
        assertEquals("没有要上传的追溯码！", message());

        // The camera screen decodes a code, stores it and answers 18; the same code again is refused.
        scan.findViewById(R.id.bt_RSm).performClick();
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        camera.handleDecode(new Result(CODE, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, shadowOf(camera).getResultCode());
        shadowOf(scan).receiveResult(toCamera, 18, new Intent());
        assertEquals("总追溯码：1", ((TextView) scan.findViewById(R.id.tvZsmsmSum)).getText().toString());
        CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        again.handleDecode(new Result(CODE, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());

        scan.findViewById(R.id.bt_LoadFile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> message().startsWith("共上传"));
        assertEquals("共上传1个追溯码，已接收1个", message());
        JSONArray files = serverFiles();
        assertEquals(1, files.length());
        JSONObject file = files.getJSONObject(0);
        assertTrue(file.getString("filename").matches("In_Data_\\d{14}\\.xml"));
        assertEquals("RK", file.getString("datasort"));
        assertEquals("2", file.getString("zt"));
    }
}
