/*
 * Covers offline inbound collection: with Transmit.bool set to true, the header screen starts
 * ZsmOff_Sm_Activity, a code decoded on CaptureActivity is returned to it, and saving writes an
 * XML data file. The saved OffSm row carries that file's path and the RK datasort, and serverFiles
 * confirms nothing reached the server, since the file waits for a later online start.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.Transmit;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline, inbound codes are written to an RK data file that waits (OffSm) for the next online start. */
public class ZsmOff_Sm_ActivityTest extends UploadServerTest {
    private static final String CODE = "810000000001000000000011";

    @Test
    public void aCodeFromTheCameraIsQueuedInADataFile() throws Exception {
        signedIn();
        Transmit.bool = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Storage_Data_Acquisitiono_Activity header = Robolectric.buildActivity(Storage_Data_Acquisitiono_Activity.class).setup().get();
        header.findViewById(R.id.btScan).performClick();
        ZsmOff_Sm_Activity scan = Robolectric.buildActivity(ZsmOff_Sm_Activity.class,
                shadowOf(header).getNextStartedActivity()).setup().get();

        scan.findViewById(R.id.bt_RSm).performClick();
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        // Hands the code to the camera screen as a decoded QR result; it answers with result code
        // 18, which is passed back to the scan screen with an empty Intent.
        camera.handleDecode(new Result(CODE, null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(18, shadowOf(camera).getResultCode());
        shadowOf(scan).receiveResult(toCamera, 18, new Intent());
        assertEquals("总追溯码：1", ((TextView) scan.findViewById(R.id.tvZsmsmSum)).getText().toString());
        // 扫描设置 (item 18) needs the m80's reader; on this phone it does nothing.
        assertTrue(shadowOf(scan).clickMenuItem(18));

        scan.findViewById(R.id.bt_LoadFile).performClick();
        // Confirms the save dialog; idling the main looper runs the posted work so the toast, the
        // finish and the database row all exist before they are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件已生成，在线登录时会自动上传！", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
        List<OffSm> queued = db().findAll(OffSm.class);
        assertEquals(1, queued.size());
        assertEquals("RK", queued.get(0).getDatasort());
        String xml = new String(Files.readAllBytes(new File(queued.get(0).getFile()).toPath()), "UTF-8");
        // The written file separates the attribute from the tag end with a space, as in code="..."
        // />, unlike the XML that upload builds by hand.
        assertTrue(xml.contains("<Data code=\"" + CODE + "\" />"));
        // Zero files on the server shows this path only stored the file locally and sent nothing.
        assertEquals(0, serverFiles().length());
    }
}
