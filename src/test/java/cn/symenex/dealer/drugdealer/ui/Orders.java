package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.http.HttpInterface;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.util.Date;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.robolectric.Robolectric;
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

    /** Presses a button of the newest dialog once it shows the message. */
    static void press(final String message, int button) throws Exception {
        await(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    static void confirm(String message) throws Exception {
        press(message, AlertDialog.BUTTON_POSITIVE);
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
