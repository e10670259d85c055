/*
 * Drives the purchase inbound create screen under Robolectric, then checks the phone's local
 * tables and what the server returns afterward. The first test enters a line by hand for a
 * supplier that is typed rather than picked. Its submit passes through two sync prompts before the
 * order is accepted; after that the local header and line rows are gone, and the stock and ledger
 * carry the line. The second test scans a code and adds a new spec from the resulting line screen.
 * It then uses the product sync call to check that the existing product's price is unchanged.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A purchase inbound order built by hand on the phone and submitted to the server. */
public class PurchaseCreateOrderTest extends Orders {

    /**
     * The newest dialog must be the one the submit button raised, so nothing else may open a
     * dialog between these two clicks.
     */
    private static void submit(PurchaseCreateOrder order) {
        order.findViewById(R.id.bt_Purchase_Add_Submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aLineAddedByHandIsStoredOnTheServerAfterItLearnsTheSupplierAndProduct() throws Exception {
        localMasterData();
        // Server stock starts empty, so any stock seen later comes from this order alone.
        assertEquals("[]", stock());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseCreateOrder.class).putExtra("add", "add");
        PurchaseCreateOrder order = Robolectric.buildActivity(PurchaseCreateOrder.class, start).setup().get();
        // The supplier is typed after a tap on the field, not picked.
        EditText suName = (EditText) order.findViewById(R.id.et_Purchase_Add_SuName);
        // The field's tap is delivered as a raw touch-up event rather than a click, and the name
        // is set only afterward.
        long now = SystemClock.uptimeMillis();
        suName.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        suName.setText("华东兽药厂");

        order.findViewById(R.id.bt_Purchase_Add_Scan).performClick();
        // Item 1 of the add dialog opens PurchaseUnitAddCpName for entry by hand; the second test
        // shows item 0 starting the camera instead.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        child(order, PurchaseUnitAddCpName.class, line -> {
            line.findViewById(R.id.et_PurchaseUnit_Add_CpName).performClick();
            // Picking the first search result fills the line with that product, and its unit is
            // checked before the date, quantity and batch are typed.
            child(line, SearchCpName.class, s -> first(s, R.id.lv_Search_View));
            assertEquals("袋", ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Unit)).getText().toString());
            ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Scrq)).setText("2024-03-01");
            ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Num)).setText("10");
            ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Pc)).setText("B240301");
            line.findViewById(R.id.tv_PurchaseUnit_Add_Save).performClick();
        });
        // Saving the line screen returns it to the order, which now lists exactly one row.
        assertEquals(1, rows(order, R.id.rl_PdListView));

        // The server knows neither the supplier nor the product yet, and the order has no supplier
        // code; the screen offers to send each.
        submit(order);
        // First submit: the server lacks the typed supplier, so its sync is confirmed and the test
        // waits for the success toast.
        confirm("管理后台没有此供应商信息，需要进行供应商同步，是否需要自动同步！");
        await(() -> customToast().equals("同步成功！"));
        submit(order);
        // Second submit: with the supplier now known, the product is the next thing missing, and
        // its sync is confirmed the same way.
        confirm("管理后台没有此产品信息，需要进行产品同步，是否需要自动同步！");
        await(() -> customToast().equals("同步产品成功!"));
        // Neither sync submits the order: the screen is still open and the server stock is still
        // empty.
        assertTrue(!order.isFinishing());
        assertEquals("[]", stock());

        // The third submit goes through; the screen finishes with result code 10 and the phone's
        // header and line tables are emptied.
        submit(order);
        await(order::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals(10, shadowOf(order).getResultCode());
        assertEquals(0, db().selector(PurchaseInsertData_Main_New.class).count());
        assertEquals(0, db().selector(PurchaseInsertData_From.class).count());
        // Server stock now holds CP01 in batch B240301, dated 2024-03-01, with a sum of 10, the
        // quantity typed.
        String stock = stock();
        assertTrue(stock, stock.contains("\"cpid\":\"CP01\"") && stock.contains("\"pc\":\"B240301\"")
                && stock.contains("\"scrq\":\"2024-03-01\"") && stock.contains("\"sum\":10"));
        // The server ledger for 10001 carries supplier code GYS01, which the order can only have
        // gained through the supplier sync.
        String ledger = http().appRktzs("10001", "", "", "", "").execute().body().string();
        assertTrue(ledger, ledger.contains("\"sucode\":\"GYS01\""));
    }

    @Test
    public void aSpecAddedFromAScannedLineLeavesTheOtherProductsAsTheyWere() throws Exception {
        // Robolectric's MediaPlayer shadow needs media info for a data source, so every source is
        // given an empty one for any player the screens set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        localMasterData();
        // Product A, of the scanned code's name and approval number, on the phone and the server.
        db().save(new SyncProductData(0, "10001", "示例兽药经营部", "CP02", "阿莫西林可溶性粉", "兽药字(2020)000000001", "100g",
                "袋", "10", "12.5", "730", "30", "GYS01", "华东兽药厂", "admin", "2024-01-01", "", "0"));
        http().uploadproductData("10001", "[{\"cpid\":\"CP02\",\"cpname\":\"阿莫西林可溶性粉\",\"pzwh\":\"兽药字(2020)000000001\","
                + "\"gg\":\"100g\",\"unit\":\"袋\",\"cbprice\":\"10\",\"xsprice\":\"12.5\",\"bzday\":\"730\",\"yjday\":\"30\","
                + "\"sucode\":\"GYS01\",\"suname\":\"华东兽药厂\",\"creater\":\"admin\"}]").execute();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseCreateOrder.class).putExtra("add", "add");
        PurchaseCreateOrder order = Robolectric.buildActivity(PurchaseCreateOrder.class, start).setup().get();
        order.findViewById(R.id.et_Purchase_Add_SuName).performClick();
        child(order, Search_SustName.class, s -> first(s, R.id.lv_Search_SuName_View));
        // 扫码添加: the camera answers with the code.
        order.findViewById(R.id.bt_Purchase_Add_Scan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The camera intent is answered with result code 112 and the scanned code under both
        // result and codes; the test then waits until the order starts its next screen.
        Intent camera = shadowOf(order).getNextStartedActivity();
        String code = "810000000001000000000011";
        shadowOf(order).receiveResult(camera, 112, new Intent().putExtra("result", code).putExtra("codes", code));
        await(() -> shadowOf(order).peekNextStartedActivity() != null);

        child(order, ScanSupplementProductData.class, line -> {
            // The line screen resolves the code asynchronously; its spec reaching 100g shows it
            // found CP02.
            await(() -> text(line, R.id.et_Purchase_Add_Gg).equals("100g"));
            // 新增规格: product B, a new code and spec sold at 20.
            line.findViewById(R.id.btAddGg).performClick();
            child(line, ProductAddDatas.class, add -> {
                Screens.type(add, R.id.et_Prod_Add_Cpcode, "CP03");
                Screens.type(add, R.id.et_Prod_Add_Gg, "500g");
                Screens.type(add, R.id.et_Prod_Add_Xsprice, "20");
                add.findViewById(R.id.bt_Prod_Add_Ok).performClick();
                await(add::isFinishing);
                // Result code 1 from the add screen is what the test takes as a saved spec.
                assertEquals(1, shadowOf(add).getResultCode());
            });
        });

        // Reads every product the server holds for 10001 and keeps the sale prices of CP02 and
        // CP03. A product absent from the list leaves its variable null, which fails the
        // assertions below.
        JSONArray held = new JSONArray(http().productSyncData("10001").execute().body().string());
        String a = null;
        String b = null;
        for (int i = 0; i < held.length(); i++) {
            JSONObject p = held.getJSONObject(i);
            if (p.getString("cpid").equals("CP02")) {
                a = p.getString("xsprice");
            } else if (p.getString("cpid").equals("CP03")) {
                b = p.getString("xsprice");
            }
        }
        // CP03 carries the typed 20 while CP02 keeps 12.5, so adding the spec created a product
        // instead of changing the scanned one.
        assertEquals("20", b);
        assertEquals("12.5", a);
    }
}
