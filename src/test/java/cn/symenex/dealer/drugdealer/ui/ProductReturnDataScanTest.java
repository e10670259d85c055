/*
 * Tests the returned-goods scan screen end to end. scanned() signs in, grants the camera, opens
 * ProductReturnDataScan from the header screen's intent and checks that an empty upload reports
 * "暂无数据". It then feeds one decoded QR result through CaptureActivity back to the scan screen,
 * confirms the upload and waits for its outcome message. The two tests differ only in the code
 * scanned. When the server accepts the upload, the local OffSm queue is emptied and one TK file is
 * recorded on the server. When it refuses, the file stays queued locally with the code inside.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.OffSm;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Returned goods' trace codes taken with the camera and uploaded as a TK file. */
public class ProductReturnDataScanTest extends UploadServerTest {

    /**
     * String.valueOf turns a missing message into "null" instead of throwing, so the endsWith
     * check inside await keeps polling.
     */
    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The scan screen, opened from the header screen, with the decoded text taken by the camera. */
    private static ProductReturnDataScan scanned(String decoded) throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProductReturnDataCollection header = Robolectric.buildActivity(ProductReturnDataCollection.class).setup().get();
        header.findViewById(R.id.id_btn_Return_scan).performClick();
        ProductReturnDataScan scan = Robolectric.buildActivity(ProductReturnDataScan.class,
                shadowOf(header).getNextStartedActivity()).setup().get();

        scan.findViewById(R.id.llUpload).performClick();
        assertEquals("暂无数据", message());

        // The camera answers 112 with the first 24 characters of what it decoded.
        scan.findViewById(R.id.llOutSmReturn).performClick();
        // The scan screen starts the camera for a result; its intent is reused both to build
        // CaptureActivity and to deliver the reply.
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        camera.handleDecode(new Result(decoded, null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(112, shadowOf(camera).getResultCode());
        shadowOf(scan).receiveResult(toCamera, 112, shadowOf(camera).getResultIntent());
        // Idling the main looper lets the posted list update run before the count and the row are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) scan.findViewById(R.id.tv_Re_ScanNumber)).getText().toString());
        assertEquals(1, ((ListView) scan.findViewById(R.id.ll_Return_OutList)).getAdapter().getCount());

        scan.findViewById(R.id.llUpload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both outcome messages end with a fullwidth "！", so the wait ends on either success or
        // failure.
        await(() -> message().endsWith("！"));
        return scan;
    }

    @Test
    public void aCodeFromTheCameraIsUploadedAndTheLocalListCleared() throws Exception {
        ProductReturnDataScan scan = scanned("810000000001000000000013，示例产品");
        assertEquals("退库·追溯码数据文件已生成并成功上传！", message());
        // An empty OffSm table means nothing is queued for a later offline upload.
        assertEquals(0, db().selector(OffSm.class).count());
        JSONArray files = serverFiles();
        assertEquals(1, files.length());
        // The name is Back_Data_ followed by 14 digits and .xml; the server records it with
        // datasort TK and zt 2.
        assertTrue(files.getJSONObject(0).getString("filename").matches("Back_Data_\\d{14}\\.xml"));
        assertEquals("TK", files.getJSONObject(0).getString("datasort"));
        assertEquals("2", files.getJSONObject(0).getString("zt"));

        // Nothing is left to upload a second time.
        scan.findViewById(R.id.llUpload).performClick();
        assertEquals("暂无数据", message());
    }

    /** A file the server refuses stays queued for the login's offline upload, with its code. */
    @Test
    public void aRefusedUploadKeepsItsFileQueued() throws Exception {
        scanned("810000000001999999999999，示例产品");
        assertEquals("上传失败！", message());
        // The queued row points to the XML file on disk, which is read back as UTF-8 to check that
        // it contains the scanned code.
        OffSm queued = db().findFirst(OffSm.class);
        assertEquals("TK", queued.getDatasort());
        String xml = new String(Files.readAllBytes(Paths.get(queued.getFile())), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("810000000001999999999999"));
    }
}
