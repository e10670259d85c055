/*
 * Tests the outbound scan screen, which is reached only after a customer is chosen. headerFor
 * signs in, saves the customer marked for upload into shouhuo.db, checks that scanning is refused
 * with no customer, picks the first row on Search_Customer, hands its result back to the header,
 * and returns the Intent that the scan button then starts; open builds Zsm_OutData_Sm_Activity
 * from that Intent. scan passes one code through CaptureActivity, and uploadRefused confirms the
 * upload and waits for a toast. The tests cover a failed then successful CK upload, a
 * province-only customer's address in the file, and the Zhejiang fallback.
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
import android.widget.EditText;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

/** Outbound trace codes for a chosen customer, taken with the camera and uploaded as a CK file. */
public class Zsm_OutData_Sm_ActivityTest extends UploadServerTest {
    /**
     * The Intent the header screen started for the scan screen; open builds each new scan screen
     * from it, and a test may replace it with another customer's.
     */
    private Intent toScan;

    /** 出库采集 as the home screen opens it, with the customer picked in its header screen. */
    @Before
    public void header() throws Exception {
        // Runs before every test, so a test needing a different customer first deletes this one
        // from shouhuo.db and calls headerFor again.
        toScan = headerFor(new UserSysEntity(1, "10001", "C001", "示例养殖场", "江苏省", "南京市", "江宁区", "", "", "", "", "", "", "", ""));
    }

    private static Intent headerFor(UserSysEntity customer) throws Exception {
        signedIn();
        // Marked for upload before saving; the search list below is expected to offer it as its
        // first row.
        customer.setUpload(true);
        x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).save(customer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Out_Bound_Data_Collection_Activity header = Robolectric.buildActivity(Out_Bound_Data_Collection_Activity.class).setup().get();

        header.findViewById(R.id.id_btn_ODC_scan).performClick();
        // Pressing scan before a customer is chosen only shows this toast and starts nothing, so
        // the Intent read after the second press is the scan screen's.
        assertEquals("没有选择客户！", ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.id_editText_ODC_consignee).performClick();
        Intent toSearch = shadowOf(header).getNextStartedActivityForResult().intent;
        Search_Customer search = Robolectric.buildActivity(Search_Customer.class, toSearch).setup().get();
        ListView customers = search.findViewById(R.id.lv_Search_Customer_View);
        // Position 0 is the only customer saved in shouhuo.db; its result Intent goes back to the
        // header with result code 21, which fills the province field checked next.
        customers.performItemClick(null, 0, 0);
        shadowOf(header).receiveResult(toSearch, 21, shadowOf(search).getResultIntent());
        assertEquals(customer.getProvince(), ((EditText) header.findViewById(R.id.id_editText_ODC_receivingArea_sheng)).getText().toString());
        header.findViewById(R.id.id_btn_ODC_scan).performClick();
        return shadowOf(header).getNextStartedActivity();
    }

    private Zsm_OutData_Sm_Activity open() {
        return Robolectric.buildActivity(Zsm_OutData_Sm_Activity.class, toScan).setup().get();
    }

    private static int rows(Zsm_OutData_Sm_Activity scan) {
        return ((ListView) scan.findViewById(R.id.lloutList)).getAdapter().getCount();
    }

    private static void scan(Zsm_OutData_Sm_Activity scan, String code) {
        scan.findViewById(R.id.bt_OutSm).performClick();
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        camera.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the inbound helper, this does not check whether the camera screen finished, so
        // the camera's result code is always passed back.
        shadowOf(scan).receiveResult(toCamera, shadowOf(camera).getResultCode(), new Intent());
    }

    /** 上传, confirmed, until a failed upload's toast shows. */
    private static void uploadRefused(Zsm_OutData_Sm_Activity scan) throws Exception {
        ShadowToast.reset();
        scan.findViewById(R.id.bt_OutSmSc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for any toast; the reset above keeps an earlier toast from ending the wait at
        // once.
        await(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void aCodeForTheChosenCustomerIsUploadedOnceAndLeavesTheScreen() throws Exception {
        Zsm_OutData_Sm_Activity scan = open();
        scan(scan, "810000000001000000000012");
        assertEquals(1, rows(scan));

        server.stop();
        uploadRefused(scan);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(scan));

        startServer();
        // The retry repeats uploadRefused's steps but waits for a non-progress answer dialog
        // instead of a toast.
        scan.findViewById(R.id.bt_OutSmSc).performClick();
        final AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != asked && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("共上传1个追溯码，已接收1个", shadowOf(answer).getMessage().toString());
        assertEquals(0, rows(scan));
        JSONArray files = serverFiles();
        assertEquals(1, files.length());
        assertTrue(files.getJSONObject(0).getString("filename").matches("Out_Data_\\d{14}\\.xml"));
        assertEquals("CK", files.getJSONObject(0).getString("datasort"));
        assertEquals("2", files.getJSONObject(0).getString("zt"));
        // Once the server has the file, no copy remains in the dataFile directory.
        assertFalse(new File(scan.getExternalFilesDir("dataFile"), files.getJSONObject(0).getString("filename")).exists());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        assertEquals(0, rows(open()));
    }

    @Test
    public void aCustomerWithOnlyAProvinceHasItAsCityAndCounty() throws Exception {
        // Removes the customer saved by header, leaving the Beijing customer as the only row in
        // the search list.
        x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).delete(UserSysEntity.class);
        toScan = headerFor(new UserSysEntity(2, "10001", "C002", "北京示例养殖场", "北京市", "", "", "", "", "", "", "", "", "", ""));
        Zsm_OutData_Sm_Activity scan = open();
        scan(scan, "810000000001000000000012");
        // A failed upload leaves the written file in dataFile, which lets the test read the
        // address attributes it carries.
        server.stop();
        uploadRefused(scan);
        File[] left = scan.getExternalFilesDir("dataFile").listFiles();
        assertEquals(1, left.length);
        String xml = new String(Files.readAllBytes(left[0].toPath()), "UTF-8");
        // With empty city and county, the province value is written for all three address
        // attributes.
        assertTrue(xml.contains("toProvince=\"北京市\" toCity=\"北京市\" toCounty=\"北京市\""));
    }

    @Test
    public void aRefusedUploadGoesToTheZhejiangPlatformOfABoundUser() throws Exception {
        boundToZhejiang();
        Zsm_OutData_Sm_Activity scan = open();
        // For this bound user the upload's toast reports both codes received by the Zhejiang
        // platform, while both rows stay on the screen.
        scan(scan, "810000000009000000000098");
        scan(scan, "810000000009000000000099");
        uploadRefused(scan);
        assertEquals("浙江平台出库：接收2个追溯码", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(scan));
    }
}
