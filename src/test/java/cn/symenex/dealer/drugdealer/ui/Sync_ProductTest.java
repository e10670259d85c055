/*
 * Adds a product from the product list screen and follows it to the server and the local
 * SyncProductData table. Supplier GYS01 is first registered on the server and saved locally. The
 * add screen is built from the intent the list started for a result. A save without a supplier is
 * refused, and the server list stays empty. After the supplier is picked from the field's popup,
 * the save finishes with result code 2 and the server holds the product. Handing that result back
 * to the list shows one row and one local record.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.http.HttpInterface;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A product added from the product list reaches the server and the local table. */
public class Sync_ProductTest extends ServerTest {

    private static void type(ProductAddData add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    @Test
    public void anAddedProductIsOnTheServerInTheListAndStoredLocally() throws Exception {
        loggedIn();
        // The supplier as the server holds it and as the start-up download stores it.
        HttpInterface http = RetrofitHttp.getRetrofit(new OkHttpClient());
        // The server answers an accepted supplier with the body "1".
        assertEquals("1", http.addSupp("GYS01", "10001", "华东兽药厂", "320000", "320100", "320102", "工业园8号", "", "李四", "", "")
                .execute().body().string());
        // A local row for the same supplier, under jyid 10001, gives the add screen's supplier
        // popup an entry to pick.
        SyncSupplierData supplier = new SyncSupplierData();
        supplier.setJyid("10001");
        supplier.setSucode("GYS01");
        supplier.setSuname("华东兽药厂");
        supplier.setCreated(new Date());
        db().save(supplier);

        Sync_Product list = Robolectric.buildActivity(Sync_Product.class).setup().get();
        list.findViewById(R.id.tv_Prod_Add).performClick();
        // The list starts the add screen for a result; that intent builds the add activity and is
        // passed back with the result later.
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ProductAddData add = Robolectric.buildActivity(ProductAddData.class, started.intent).setup().get();
        type(add, R.id.et_Prod_Add_Cpcode, "CP001");
        type(add, R.id.et_Prod_Add_Cpname, "阿莫西林可溶性粉");
        type(add, R.id.et_Prod_Add_Pzwh, "兽药字(2020)100001");
        type(add, R.id.et_Prod_Add_Gg, "100g");
        type(add, R.id.et_Prod_Add_Unit, "袋");
        type(add, R.id.et_Prod_Add_Xsprice, "12.5");
        type(add, R.id.et_Prod_Add_Bzday, "730");

        // No supplier chosen: refused, nothing sent.
        add.findViewById(R.id.bt_Prod_Add_Ok).performClick();
        assertEquals("企业编码、产品编码、产品名称，供应商名称,保质期天数不能为空！！！", customToast());
        // An empty JSON array means nothing reached the server for enterprise 10001.
        assertEquals("[]", http.productSyncData("10001").execute().body().string());

        // The supplier is picked from the list under the field's right-hand icon.
        EditText sustName = (EditText) add.findViewById(R.id.et_Prod_Add_SustName);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x = width − 1, y = 1 lands on the right-hand end of the field, which
        // opens the supplier popup.
        sustName.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sustName.getWidth() - 1, 1, 0));
        ListView suppliers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_Sustname);
        // Position 0 is the only supplier saved above.
        suppliers.performItemClick(suppliers.getAdapter().getView(0, null, suppliers), 0, 0);
        assertEquals("华东兽药厂", sustName.getText().toString());

        add.findViewById(R.id.bt_Prod_Add_Ok).performClick();
        await(add::isFinishing);
        // 2 is the result code of a saved product.
        assertEquals(2, shadowOf(add).getResultCode());

        JSONArray held = new JSONArray(http.productSyncData("10001").execute().body().string());
        assertEquals(1, held.length());
        JSONObject p = held.getJSONObject(0);
        assertEquals("CP001", p.getString("cpid"));
        assertEquals("兽药字(2020)100001", p.getString("pzwh"));
        // The product carries GYS01, the code of the supplier picked by name.
        assertEquals("GYS01", p.getString("sucode"));
        assertEquals("12.5", p.getString("xsprice"));

        // Back on the list, the result redraws it from the local table.
        shadowOf(list).receiveResult(started.intent, 2, shadowOf(add).getResultIntent());
        ListView lv = (ListView) list.findViewById(R.id.lv_Prod_View);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("阿莫西林可溶性粉", ((TextView) row.findViewById(R.id.tv_Prod_Cpname)).getText().toString());
        List<SyncProductData> local = db().findAll(SyncProductData.class);
        assertEquals(1, local.size());
        assertEquals("GYS01", local.get(0).getSucode());
        assertEquals("730", local.get(0).getBzday());
    }
}
