/*
 * Drives an offline outbound collection from start to end under Robolectric and returns the data
 * file it queues. The helper queued first signs in and sets Transmit.bool to select offline mode.
 * It then saves a customer into shouhuo.db and walks the header screen, customer search, scan
 * screen and camera in the order the app starts them, passing each result back by hand. Both tests
 * search the returned XML. The first also expects serverFiles() to be empty, as the file is only
 * queued.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;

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
import org.xutils.DbManager;
import org.xutils.x;

/** Offline, outbound codes for a customer are written to a CK data file queued (OffSm) for upload. */
public class Zsm_OutSm_ActivityTest extends UploadServerTest {
    /**
     * A 24-digit code, fed to the camera's decode step and then expected as the code attribute of
     * a Data element in the file.
     */
    private static final String CODE = "810000000001000000000012";

    @Test
    public void aCodeForTheChosenCustomerIsQueuedInADataFile() throws Exception {
        // Province, city and county are all filled in, so the file should carry the city and
        // county exactly as given.
        String xml = queued(new UserSysEntity(1, "10001", "C001", "示例养殖场", "江苏省", "南京市", "江宁区", "", "", "", "", "", "", "", ""));
        assertTrue(xml.contains("<Data code=\"" + CODE + "\" />"));
        assertTrue(xml.contains("示例养殖场"));
        assertTrue(xml.contains("toCity=\"南京市\" toCounty=\"江宁区\""));
        assertEquals(0, serverFiles().length());
    }

    @Test
    public void aCustomerWithOnlyAProvinceHasItAsCityAndCounty() throws Exception {
        // City and county are empty strings, and the file is expected to repeat the province in
        // toCity and toCounty.
        String xml = queued(new UserSysEntity(1, "10001", "C002", "北京示例养殖场", "北京市", "", "", "", "", "", "", "", "", "", ""));
        assertTrue(xml.contains("toProvince=\"北京市\" toCity=\"北京市\" toCounty=\"北京市\""));
    }

    /** 出库采集 offline for the customer: one code from the camera, then 生成; returns the queued file. */
    private String queued(UserSysEntity customer) throws Exception {
        signedIn();
        // With this flag set, the header is expected to hide its add-customer icon (ivOutAddUsers
        // is GONE), which the assertion below checks.
        Transmit.bool = true;
        customer.setUpload(true);
        // The customer goes into shouhuo.db with upload set, and row 0 of the search list is
        // clicked as this customer further down.
        x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).save(customer);
        // Camera permission is granted up front, so the scan button starts the capture screen
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Out_Bound_Data_Collection_Activity header = Robolectric.buildActivity(Out_Bound_Data_Collection_Activity.class).setup().get();
        assertEquals(View.GONE, header.findViewById(R.id.ivOutAddUsers).getVisibility());
        header.findViewById(R.id.id_editText_ODC_consignee).performClick();
        // The consignee field starts the search for a result. That same request intent is handed
        // back below, so the header sees its own request answered.
        Intent toSearch = shadowOf(header).getNextStartedActivityForResult().intent;
        Search_Customer search = Robolectric.buildActivity(Search_Customer.class, toSearch).setup().get();
        ((ListView) search.findViewById(R.id.lv_Search_Customer_View)).performItemClick(null, 0, 0);
        // The search's result intent comes back with result code 21, the value the header expects
        // from the customer search.
        shadowOf(header).receiveResult(toSearch, 21, shadowOf(search).getResultIntent());
        header.findViewById(R.id.id_btn_ODC_scan).performClick();
        // The scan screen is built from the intent the header actually started, so it receives
        // whatever extras the header set.
        Zsm_OutSm_Activity scan = Robolectric.buildActivity(Zsm_OutSm_Activity.class,
                shadowOf(header).getNextStartedActivity()).setup().get();

        scan.findViewById(R.id.bt_OutSm).performClick();
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        // handleDecode is called directly with a QR result, so no camera frame is needed. The
        // capture screen is then expected to finish with result code 18.
        camera.handleDecode(new Result(CODE, null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(18, shadowOf(camera).getResultCode());
        // Result code 18 arrives with an empty intent, and the total label is then expected to
        // show one code.
        shadowOf(scan).receiveResult(toCamera, 18, new Intent());
        assertEquals("总追溯码：1", ((TextView) scan.findViewById(R.id.tvZsmoutSum)).getText().toString());

        scan.findViewById(R.id.bt_OutSmSc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The generate button asks for confirmation. After the positive click, idling the main
        // looper runs the posted work, including the toast, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件已生成，在线登录时会自动上传！", ShadowToast.getTextOfLatestToast());
        // Exactly one OffSm row of data sort CK is expected. Its file path is read back as UTF-8
        // text for the caller to search.
        List<OffSm> queued = db().findAll(OffSm.class);
        assertEquals(1, queued.size());
        assertEquals("CK", queued.get(0).getDatasort());
        return new String(Files.readAllBytes(new File(queued.get(0).getFile()).toPath()), "UTF-8");
    }
}
