/*
 * Adds a supplier from the supplier list and follows it to the server and the local
 * SyncSupplierData table. A save without a province is refused, and the server list stays empty.
 * After province, city and district are picked in turn, the save finishes with result code 1 and
 * the supplier code as an extra, and the server holds the supplier. Handing the result back to the
 * list resyncs it from the server into one row and one local record.
 */
package cn.symenex.dealer.drugdealer.ui;

import static cn.symenex.dealer.drugdealer.ui.Synchro_ActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A supplier added from the supplier list reaches the server and the local table. */
public class Sync_SupplierTest extends ServerTest {

    @Test
    public void anAddedSupplierIsOnTheServerInTheListAndStoredLocally() throws Exception {
        loggedIn();
        Sync_Supplier list = Robolectric.buildActivity(Sync_Supplier.class).setup().get();
        list.findViewById(R.id.tv_Supp_Add).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        SupplierAddData add = Robolectric.buildActivity(SupplierAddData.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_Add_Custcode)).setText("GYS01");
        ((EditText) add.findViewById(R.id.et_Add_Custname)).setText("华东兽药厂");
        ((EditText) add.findViewById(R.id.et_Add_Address)).setText("工业园8号");
        ((EditText) add.findViewById(R.id.et_Add_Supeo)).setText("李四");

        // No province picked: refused, nothing sent or stored.
        add.findViewById(R.id.bt_Add_AddOk).performClick();
        assertEquals("企业编码、供应商编码、供应商名称，省 不能为空！！！", customToast());
        // An empty JSON array means nothing was sent for enterprise 10001.
        assertEquals("[]", RetrofitHttp.getRetrofit(new OkHttpClient()).supplierSyncData("10001").execute().body().string());

        // Each pick waits for the next region dialog before choosing, so province, city and
        // district are picked in that order.
        add.findViewById(R.id.tv_Choice_Address).performClick();
        pick("江苏省");
        pick("苏州市");
        pick("姑苏区");
        add.findViewById(R.id.bt_Add_AddOk).performClick();
        await(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());
        // The result intent carries the new supplier's code under "sucode".
        assertEquals("GYS01", shadowOf(add).getResultIntent().getStringExtra("sucode"));

        JSONArray held = new JSONArray(RetrofitHttp.getRetrofit(new OkHttpClient()).supplierSyncData("10001").execute().body().string());
        assertEquals(1, held.length());
        JSONObject su = held.getJSONObject(0);
        assertEquals("华东兽药厂", su.getString("suname"));
        assertEquals("苏州市", su.getString("shi"));
        // The server holds the city by name but the county as the code 320508.
        assertEquals("320508", su.getString("county"));
        assertEquals("李四", su.getString("supeo"));

        // Back on the list, the result resyncs it from the server.
        shadowOf(list).receiveResult(started.intent, 1, shadowOf(add).getResultIntent());
        final ListView lv = (ListView) list.findViewById(R.id.lv_Supp_View);
        // The list fills in after the resync, so the test waits for an adapter holding exactly one
        // row.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("同步成功！", customToast());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("GYS01", ((TextView) row.findViewById(R.id.tv_Supp_Custcode)).getText().toString());
        assertEquals("姑苏区", ((TextView) row.findViewById(R.id.tv_Supp_County)).getText().toString());
        List<SyncSupplierData> local = db().findAll(SyncSupplierData.class);
        assertEquals(1, local.size());
        assertEquals("华东兽药厂", local.get(0).getSuname());
        // Only checks that the stored address contains the street typed in.
        assertTrue(local.get(0).getAddress().contains("工业园8号"));
    }
}
