/*
 * Exercises Interface_Main against the local server. The first test seeds customers, suppliers and
 * products through the app's own Retrofit API and queues an offline file as an OffSm row. It then
 * opens the home screen, waits for its progress dialog to close, and checks the synced rows and
 * the upload. open is shared by both tests; the share test also stops the server to check the
 * failure toast.
 */
package cn.symenex.dealer.drugdealer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.http.HttpInterface;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.utils.ShareDialog;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

/** The home screen's start-up sync, its offline-file upload and its share code. */
public class Interface_MainTest extends ServerTest {

    /** shouhuo.db, which the home screen keeps open; xUtils would hand it to the next test. */
    @After
    public void closeShouhuo() throws Exception {
        x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).close();
    }

    /** Opens the home screen as the login does and waits until its start-up chain has ended. */
    private Interface_Main open() throws Exception {
        loggedIn();
        Interface_Main activity = Robolectric.buildActivity(Interface_Main.class).setup().get();
        // The progress dialog must be captured right after setup, while it is still shown.
        // Otherwise shown returns null and the wait fails on a null dialog.
        final Dialog loading = shown(ProgressDialog.class);
        await(() -> !loading.isShowing());
        return activity;
    }

    /**
     * Returns the first shown dialog of the given type, or null. ProgressDialog extends
     * AlertDialog, so progress dialogs are skipped when AlertDialog is asked for. For example,
     * with a progress dialog and a notice both shown, shown(AlertDialog.class) returns the notice.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && (type != AlertDialog.class || !(d instanceof ProgressDialog))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView under v in depth-first order, each view before its
     * children. It returns into so calls can be nested. For a view that is not a ViewGroup, the
     * loop condition fails at once.
     */
    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void openingSyncsTheMasterDataAndUploadsTheOfflineFiles() throws Exception {
        HttpInterface api = RetrofitHttp.getRetrofit(new OkHttpClient());
        // The master data is put on the server through the app's API so the start-up sync has
        // something to fetch. The customer's province is sent as 320000, and below the synced row
        // is expected to hold 江苏省.
        api.addAll("10001", "[{\"custcode\":\"C01\",\"custname\":\"城东养殖场\",\"province\":\"320000\"}]").execute();
        api.uploadSupplierData("10001", "[{\"sucode\":\"S01\",\"suname\":\"示例动物药业有限公司\"}]").execute();
        api.uploadproductData("10001", "[{\"cpid\":\"P01\",\"cpname\":\"阿莫西林可溶性粉\",\"sucode\":\"S01\"}]").execute();
        // An inbound file that an offline collection left queued (see ZsmOff_Sm_Activity).
        File xml = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "dataFile/In_Data_1.xml");
        xml.getParentFile().mkdirs();
        FileWriter w = new FileWriter(xml);
        w.write("<DataList><Product><Batch operator=\"管理员\" oprDate=\"2024-05-01\"><Data code=\"810000000001000000000011\"/>"
                + "</Batch></Product></DataList>");
        w.close();
        OffSm queued = new OffSm();
        queued.setFile(xml.getAbsolutePath());
        queued.setDatasort("RK");
        db().save(queued);

        open();
        // The first non-progress AlertDialog is expected to carry the password notice.
        assertTrue(shadowOf((AlertDialog) shown(AlertDialog.class)).getMessage().toString().contains("初始密码为123456"));
        DbManager shouhuo = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
        assertEquals("城东养殖场", shouhuo.findFirst(UserSysEntity.class).getCustname());
        assertEquals("江苏省", shouhuo.findFirst(UserSysEntity.class).getProvince());
        assertEquals("示例动物药业有限公司", db().findFirst(SyncSupplierData.class).getSuname());
        assertEquals("阿莫西林可溶性粉", db().findFirst(SyncProductData.class).getCpname());
        // After the upload, both the queue row and the file itself are expected to be gone.
        assertEquals(0, db().selector(OffSm.class).count());
        assertFalse(xml.exists());
        // The \A delimiter makes next() return the whole response as one string. The server's file
        // list for enterprise 10001 must name the uploaded file.
        Scanner files = new Scanner(new URL("http://127.0.0.1:" + server.port()
                + "/medicine/rest/fileFunction/queryAppFile?qyid=10001").openStream(), "UTF-8");
        assertTrue(files.useDelimiter("\\A").next().contains("\"filename\":\"In_Data_1.xml\""));
        files.close();
    }

    @Test
    public void theShareIconShowsTheEnterprisesShareCode() throws Exception {
        Interface_Main activity = open();
        activity.findViewById(R.id.ivGraphicShare).performClick();
        // The share dialog only appears after a server reply, so the test waits for it before
        // reading its texts.
        await(() -> shown(ShareDialog.class) != null);
        List<String> texts = texts(shown(ShareDialog.class).getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.contains("分享码：FX10001"));
        assertTrue(texts.contains("示例兽药经营部"));

        // With the server stopped, the same tap is expected to end in the failure toast instead of
        // a dialog.
        server.stop();
        activity.findViewById(R.id.ivGraphicShare).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
    }
}
