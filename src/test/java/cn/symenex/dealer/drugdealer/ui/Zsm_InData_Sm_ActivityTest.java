/*
 * Exercises the online inbound scan screen end to end against the test server. The @Before step
 * signs in and grants the camera permission; open goes through Storage_Data_Acquisitiono_Activity
 * to the scan screen, scan passes one code through CaptureActivity and reports whether the camera
 * screen finished, and upload confirms the upload and waits for the answer dialog. The tests check
 * that a repeated code is not taken, that a failed upload keeps the rows, that a successful one
 * empties the list and lists an RK file on the server, and that a Zhejiang-bound user's codes are
 * reported by that platform.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** Inbound trace codes taken with the camera screen and uploaded as an RK data file. */
public class Zsm_InData_Sm_ActivityTest extends UploadServerTest {
    private static final String CODE = "810000000001000000000011";

    /**
     * String.valueOf turns a dialog without a message into the text "null" instead of throwing.
     */
    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The rows that the screen's list shows. */
    private static int rows(Zsm_InData_Sm_Activity scan) {
        return ((ListView) scan.findViewById(R.id.llList)).getAdapter().getCount();
    }

    @Before
    public void camera() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** 入库采集 as the home screen opens it: its header screen, then 扫码. */
    private static Zsm_InData_Sm_Activity open() {
        Storage_Data_Acquisitiono_Activity header = Robolectric.buildActivity(Storage_Data_Acquisitiono_Activity.class).setup().get();
        header.findViewById(R.id.btScan).performClick();
        return Robolectric.buildActivity(Zsm_InData_Sm_Activity.class, shadowOf(header).getNextStartedActivity()).setup().get();
    }

    /** The camera screen decodes the code; returns whether it took it (answered the scan screen). */
    private static boolean scan(Zsm_InData_Sm_Activity scan, String code) {
        scan.findViewById(R.id.bt_RSm).performClick();
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        camera.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(Looper.getMainLooper()).idle();
        // A camera screen that is still open did not accept the code, as happens for a code
        // already in the list, so nothing is passed back.
        if (!camera.isFinishing()) {
            return false;
        }
        shadowOf(scan).receiveResult(toCamera, shadowOf(camera).getResultCode(), new Intent());
        return true;
    }

    /** 上传, confirmed, until the answer's dialog shows. */
    private static void upload(Zsm_InData_Sm_Activity scan) throws Exception {
        scan.findViewById(R.id.bt_LoadFile).performClick();
        final AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first dialog after the confirmation can be a ProgressDialog; waiting for one that is
        // neither the question nor a progress dialog, and is showing, yields the server's answer.
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != asked && !(d instanceof ProgressDialog) && d.isShowing();
        });
    }

    @Test
    public void aCodeFromTheCameraIsUploadedOnceAndLeavesTheScreen() throws Exception {
        Zsm_InData_Sm_Activity scan = open();
        // Uploading with nothing scanned shows the nothing-to-upload message straight away,
        // without a confirmation step.
        scan.findViewById(R.id.bt_LoadFile).performClick();
        assertEquals("没有要上传的追溯码！", message());
        assertTrue(scan(scan, CODE));
        assertEquals(1, rows(scan));
        // Scanning the same code a second time is refused, leaving a single row.
        assertFalse(scan(scan, CODE));

        // With the server stopped the upload fails and the row must survive, so the same code can
        // be sent once startServer brings the server back.
        server.stop();
        upload(scan);
        assertEquals("上传失败！", message());
        assertEquals(1, rows(scan));

        startServer();
        upload(scan);
        assertEquals("共上传1个追溯码，已接收1个", message());
        assertEquals(0, rows(scan));
        JSONArray files = serverFiles();
        assertEquals(1, files.length());
        JSONObject file = files.getJSONObject(0);
        // The file name is In_Data_ followed by fourteen digits, the server lists it with datasort
        // RK and zt "2", and the local copy in dataFile is gone afterwards.
        assertTrue(file.getString("filename").matches("In_Data_\\d{14}\\.xml"));
        assertEquals("RK", file.getString("datasort"));
        assertEquals("2", file.getString("zt"));
        assertFalse(new File(scan.getExternalFilesDir("dataFile"), file.getString("filename")).exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        // A freshly opened screen shows no rows, so the uploaded code was not kept for the next
        // session.
        assertEquals(0, rows(open()));
    }

    @Test
    public void aRefusedUploadGoesToTheZhejiangPlatformOfABoundUser() throws Exception {
        boundToZhejiang();
        Zsm_InData_Sm_Activity scan = open();
        // Two codes other than CODE; with the user bound by boundToZhejiang, the answer reports
        // what the Zhejiang platform received while both rows stay on the screen.
        assertTrue(scan(scan, "810000000009000000000098"));
        assertTrue(scan(scan, "810000000009000000000099"));
        upload(scan);
        assertEquals("浙江平台入库：接收2个追溯码", message());
        assertEquals(2, rows(scan));
    }

    @Test
    public void aPdaScannersBroadcastAddsTheCode() throws Exception {
        // With the model set to PDA, the screen picks up codes from the scanner service broadcast,
        // which carries the code in its scannerdata extra.
        ShadowBuild.setModel("PDA");
        Zsm_InData_Sm_Activity scan = open();
        scan.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", CODE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(scan));
    }
}
