package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

/** J9: outbound trace codes for a chosen customer, taken with the camera and uploaded as a CK file. */
public class Zsm_OutData_Sm_ActivityTest extends UploadServerTest {

    @Test
    public void aCodeForTheChosenCustomerIsUploadedAndTheServerHoldsTheFile() throws Exception {
        signedIn();
        UserSysEntity customer = new UserSysEntity(1, "10001", "C001", "示例养殖场", "江苏省", "南京市", "江宁区", "", "", "", "", "", "", "", "");
        customer.setUpload(true);
        x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).save(customer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Out_Bound_Data_Collection_Activity header = Robolectric.buildActivity(Out_Bound_Data_Collection_Activity.class).setup().get();

        header.findViewById(R.id.id_btn_ODC_scan).performClick();
        assertEquals("没有选择客户！", ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.id_editText_ODC_consignee).performClick();
        Intent toSearch = shadowOf(header).getNextStartedActivityForResult().intent;
        Search_Customer search = Robolectric.buildActivity(Search_Customer.class, toSearch).setup().get();
        ListView customers = search.findViewById(R.id.lv_Search_Customer_View);
        customers.performItemClick(null, 0, 0);
        shadowOf(header).receiveResult(toSearch, 21, shadowOf(search).getResultIntent());
        assertEquals("江苏省", ((EditText) header.findViewById(R.id.id_editText_ODC_receivingArea_sheng)).getText().toString());
        header.findViewById(R.id.id_btn_ODC_scan).performClick();
        Zsm_OutData_Sm_Activity scan = Robolectric.buildActivity(Zsm_OutData_Sm_Activity.class,
                shadowOf(header).getNextStartedActivity()).setup().get();

        scan.findViewById(R.id.bt_OutSm).performClick();
        Intent toCamera = shadowOf(scan).getNextStartedActivityForResult().intent;
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();
        camera.handleDecode(new Result("810000000001000000000012", null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(scan).receiveResult(toCamera, shadowOf(camera).getResultCode(), new Intent());
        assertEquals("总追溯码：1", ((TextView) scan.findViewById(R.id.tvZsmoutSum)).getText().toString());

        scan.findViewById(R.id.bt_OutSmSc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("共上传"));
        assertEquals("共上传1个追溯码，已接收1个", ShadowToast.getTextOfLatestToast());
        JSONArray files = serverFiles();
        assertEquals(1, files.length());
        assertTrue(files.getJSONObject(0).getString("filename").matches("Out_Data_\\d{14}\\.xml"));
        assertEquals("CK", files.getJSONObject(0).getString("datasort"));
        assertEquals("2", files.getJSONObject(0).getString("zt"));
    }
}
