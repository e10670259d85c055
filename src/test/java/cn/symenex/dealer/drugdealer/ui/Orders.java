package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.http.HttpInterface;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.DbManager;
import org.xutils.x;

/** What the order tests share: one supplier, product and customer, and steps through child screens. */
abstract class Orders extends ServerTest {

    @After
    public void closeCustomers() throws Exception {
        customers().close();
    }

    interface Act<T> {
        void on(T screen) throws Exception;
    }

    /** Runs the screen that the activity started, lets it act, and hands its result back. */
    static <T extends Activity> void child(Activity parent, Class<T> type, Act<T> act) throws Exception {
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        act.on(screen);
        shadowOf(parent).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the first row of a list (a picker's result row). */
    static void first(Activity screen, int list) {
        ((ListView) screen.findViewById(list)).performItemClick(null, 0, 0);
    }

    static int rows(Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a row of a list shows in one of its views. */
    static String cell(Activity screen, int list, int row, int id) {
        ListView view = screen.findViewById(list);
        return ((TextView) view.getAdapter().getView(row, null, view).findViewById(id)).getText().toString();
    }

    /** Swipes a row of a SwipeMenuListView to the left and taps the button of its menu. */
    static void menu(Activity screen, int list, int row, String button) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView view = screen.findViewById(list);
        View item = view.getChildAt(row - view.getFirstVisiblePosition());
        float x = item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 200, y, 0));
        // The row shows the same words; the menu comes after them.
        ArrayList<View> found = new ArrayList<>();
        item.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    /** Presses a button of the newest dialog once it shows the message. */
    static void press(final String message, int button) throws Exception {
        await(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    static void confirm(String message) throws Exception {
        press(message, AlertDialog.BUTTON_POSITIVE);
    }

    /** Opens the sales order screen as the home screen does, picks the customer and adds one line by hand. */
    static SellingOutTreasuryActivity sale(final String num) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SellingOutTreasuryActivity.class);
        SellingOutTreasuryActivity order = Robolectric.buildActivity(SellingOutTreasuryActivity.class, start).setup().get();
        order.findViewById(R.id.etSellOutUsers).performClick();
        child(order, Search_Customer.class, s -> first(s, R.id.lv_Search_Customer_View));
        assertEquals("城东养殖场", ((EditText) order.findViewById(R.id.etSellOutUsers)).getText().toString());
        order.findViewById(R.id.btSellingOutInsert).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        child(order, SellOutUnitAddCpName.class, line -> {
            line.findViewById(R.id.et_SellOut_Unit_Add_SuName).performClick();
            child(line, Search_SustName.class, s -> first(s, R.id.lv_Search_SuName_View));
            line.findViewById(R.id.et_SellOutUnit_Add_CpName).performClick();
            child(line, SearchCpName.class, s -> first(s, R.id.lv_Search_View));
            ((EditText) line.findViewById(R.id.et_SellOutUnit_Add_Scrq)).setText("2024-03-01");
            ((EditText) line.findViewById(R.id.et_SellOutUnit_Add_Num)).setText(num);
            ((EditText) line.findViewById(R.id.et_SellOutUnit_Add_Pc)).setText("B240301");
            line.findViewById(R.id.tv_SellOutUnit_Add_Save).performClick();
        });
        assertEquals(1, rows(order, R.id.lvSellingOut));
        return order;
    }

    static HttpInterface http() {
        return RetrofitHttp.getRetrofit(new OkHttpClient());
    }

    /** Stock rows of the product, as the stock screen asks for them. */
    static String stock() throws Exception {
        return http().selStockData("10001", "", "阿莫西林", "", "", 1).execute().body().string();
    }

    /**
     * A login (with the Drugs row that ui.login.MainActivity also keeps), then the synced
     * supplier, product and customer on the phone, as the sync screens leave them.
     */
    static void localMasterData() throws Exception {
        loggedIn();
        Drugs drugs = new Drugs();
        drugs.setId("管理员");
        drugs.setUnitWhat("示例兽药经营部");
        db().save(drugs);
        db().save(new SyncSupplierData(0, "10001", "GYS01", "华东兽药厂", "320000", "320100", "320102", "中山路1号",
                "兽药", "王经理", "13900000000", "1", "admin", new Date(), "", ""));
        db().save(new SyncProductData(0, "10001", "示例兽药经营部", "CP01", "阿莫西林可溶性粉", "兽药字2020100011234", "100g",
                "袋", "12.5", "20", "730", "30", "GYS01", "华东兽药厂", "admin", "2024-01-01 00:00:00", "", ""));
        UserSysEntity customer = new UserSysEntity(0, "10001", "KH01", "城东养殖场", "320000", "320100", "320102",
                "东路2号", "养殖", "李场长", "13700000000", "admin", "2024-01-01 00:00:00", "", "城东养殖场");
        customers().save(customer);
    }

    static DbManager customers() {
        return x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
    }

    /** The same master data uploaded to the server, and a purchase of num units of batch B240301. */
    static void serverMasterData(String num) throws Exception {
        http().uploadSupplierData("10001", "[{\"sucode\":\"GYS01\",\"suname\":\"华东兽药厂\"}]").execute();
        http().uploadproductData("10001", "[{\"cpid\":\"CP01\",\"cpname\":\"阿莫西林可溶性粉\",\"gg\":\"100g\",\"unit\":\"袋\","
                + "\"bzday\":\"730\",\"sucode\":\"GYS01\",\"suname\":\"华东兽药厂\"}]").execute();
        http().addAll("10001", "[{\"custcode\":\"KH01\",\"custname\":\"城东养殖场\"}]").execute();
        http().uploadPurchaseData("[{\"jyid\":\"10001\",\"rknum\":\"ENT0001\",\"sucode\":\"GYS01\",\"suname\":\"华东兽药厂\","
                + "\"time\":\"2024-03-05\",\"listwh\":[{\"hh\":\"1\",\"cpid\":\"CP01\",\"cpname\":\"阿莫西林可溶性粉\",\"unit\":\"袋\","
                + "\"scrq\":\"2024-03-01\",\"num\":\"" + num + "\",\"price\":\"12.5\",\"pc\":\"B240301\",\"gg\":\"100g\"}]}]").execute();
    }
}
