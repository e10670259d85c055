/*
 * Tests the customer list screen against the server, logging in before each test and closing
 * shouhuo.db after it. The first test adds a customer through Sync_Sh_Level_Activity; the save is
 * refused until a province is picked. The customer is then found on the server, in the list once
 * the result is handed back, and in the local UserSysEntity table with its county code. The second
 * test loads two customers, searches first with a match and then without one, and deletes the
 * customer still shown. pick and item drive the region list dialogs and are also used by the
 * supplier test.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.DbManager;
import org.xutils.x;

/** A customer added from the customer list (客户管理) reaches the server and shouhuo.db. */
public class Synchro_ActivityTest extends ServerTest {

    @Before
    public void login() {
        loggedIn();
    }

    /** xUtils keeps an open database for the next test unless it is closed. */
    @After
    public void closeShouhuo() throws Exception {
        shouhuo().close();
    }

    /**
     * A separate xUtils database named shouhuo.db, apart from the default one, holding
     * UserSysEntity rows.
     */
    private static DbManager shouhuo() {
        return x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
    }

    /** Waits for the region list that offers name, then picks it. */
    static void pick(final String name) throws Exception {
        // Waits until the latest dialog lists name, then clicks that item by its index.
        await(() -> item(name) >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item(name));
    }

    /** The position of name in the list dialog on screen, or -1. */
    private static int item(String name) {
        // Returns -1 when no dialog exists, when the latest one is dismissed or when it has no
        // list, so a closed dialog from the previous level never matches. Otherwise returns the
        // item's index, which is also -1 if the name is absent.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() || d.getListView() == null ? -1 : Arrays.asList(shadowOf(d).getItems()).indexOf(name);
    }

    @Test
    public void anAddedCustomerIsOnTheServerInTheListAndInShouhuoDb() throws Exception {
        Synchro_Activity list = Robolectric.buildActivity(Synchro_Activity.class).setup().get();
        list.findViewById(R.id.add).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Sync_Sh_Level_Activity add = Robolectric.buildActivity(Sync_Sh_Level_Activity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.etAdduserCustcode)).setText("KH001");
        ((EditText) add.findViewById(R.id.etAdduserCustname)).setText("城东养殖场");
        ((EditText) add.findViewById(R.id.etaddUserSysAddress)).setText("中山路1号");
        ((EditText) add.findViewById(R.id.etaddUserSysCupeo)).setText("王五");

        // No region picked: refused, nothing stored.
        add.findViewById(R.id.btOk).performClick();
        // The refusal names province, code and name as required fields.
        assertEquals("省、客户编码、客户名称不能为空！！！", customToast());
        List<UserSysEntity> none = shouhuo().findAll(UserSysEntity.class);
        // Either null or an empty list counts as nothing stored.
        assertTrue(none == null || none.isEmpty());

        add.findViewById(R.id.etaddUserSysSheng).performClick();
        pick("江苏省");
        pick("南京市");
        pick("玄武区");
        add.findViewById(R.id.btOk).performClick();
        await(add::isFinishing);
        assertEquals(2, shadowOf(add).getResultCode());
        // The result carries code and name joined by a comma.
        assertEquals("KH001,城东养殖场", shadowOf(add).getResultIntent().getStringExtra("custdata"));

        JSONArray held = held();
        assertEquals(1, held.length());
        JSONObject c = held.getJSONObject(0);
        assertEquals("KH001", c.getString("custcode"));
        assertEquals("城东养殖场", c.getString("custname"));
        assertEquals("玄武区", c.getString("xian"));
        // The server returns the district by name under xian, while the local row keeps it as the
        // code 320102.
        assertEquals("中山路1号", c.getString("diZhi"));

        // Back on the list, the result resyncs it from the server.
        shadowOf(list).receiveResult(started.intent, 2, shadowOf(add).getResultIntent());
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("城东养殖场", ((TextView) row.findViewById(R.id.tvUsersysCustname)).getText().toString());
        assertEquals("南京市", ((TextView) row.findViewById(R.id.tvUsersysCity)).getText().toString());
        List<UserSysEntity> local = shouhuo().findAll(UserSysEntity.class);
        assertEquals(1, local.size());
        assertEquals("KH001", local.get(0).getCustcode());
        assertEquals("320102", local.get(0).getCountyId());
    }

    /** The customers the server holds for the enterprise. */
    private static JSONArray held() throws Exception {
        // Queries the server on every call, so the wait below sees the deletion once it lands.
        return new JSONArray(RetrofitHttp.getRetrofit(new OkHttpClient()).queryCust("10001").execute().body().string());
    }

    /** Types name into the customer search popup (Top_Customer_MiddlePopup) and searches. */
    private static void search(Synchro_Activity list, String name) {
        list.findViewById(R.id.iv_Costomer1_Search).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_Search_CustomerName)).setText(name);
        popup.findViewById(R.id.bt_Search_Customer).performClick();
    }

    @Test
    public void aSearchWithNoMatchKeepsDeleteOnTheCustomerStillShown() throws Exception {
        Ledgers.customer("C01", "城东养殖场");
        Ledgers.customer("C02", "城西牧场");
        Synchro_Activity list = Robolectric.buildActivity(Synchro_Activity.class).setup().get();
        // Clicking tongbu loads the two customers from the server into the list.
        list.findViewById(R.id.tongbu).performClick();
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        await(() -> lv.getAdapter().getCount() == 2);

        // The first search narrows the list to 城西牧场.
        search(list, "城西");
        search(list, "无此客户");
        // The second search finds nothing, shows this toast and leaves the first result in the
        // list.
        assertEquals("暂无查询到数据！", customToast());
        // The earlier result stays on screen; the user ticks it and deletes it.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("城西牧场", ((TextView) row.findViewById(R.id.tvUsersysCustname)).getText().toString());
        // Ticks the shown customer, then deletes it once the dialog is confirmed.
        row.findViewById(R.id.cbUsersysXuan).performClick();
        list.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete reaches the server, leaving only 城东养殖场.
        await(() -> held().length() == 1);
        assertEquals("城东养殖场", held().getJSONObject(0).getString("custname"));
    }
}
