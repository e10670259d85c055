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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: a purchase inbound order built by hand on the phone and submitted to the server. */
public class PurchaseCreateOrderTest extends Orders {

    private static void submit(PurchaseCreateOrder order) {
        order.findViewById(R.id.bt_Purchase_Add_Submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aLineAddedByHandIsStoredOnTheServerAfterItLearnsTheSupplierAndProduct() throws Exception {
        localMasterData();
        assertEquals("[]", stock());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseCreateOrder.class).putExtra("add", "add");
        PurchaseCreateOrder order = Robolectric.buildActivity(PurchaseCreateOrder.class, start).setup().get();
        // The supplier is typed after a tap on the field, not picked.
        EditText suName = (EditText) order.findViewById(R.id.et_Purchase_Add_SuName);
        long now = SystemClock.uptimeMillis();
        suName.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        suName.setText("华东兽药厂");

        order.findViewById(R.id.bt_Purchase_Add_Scan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        child(order, PurchaseUnitAddCpName.class, line -> {
            line.findViewById(R.id.et_PurchaseUnit_Add_CpName).performClick();
            child(line, SearchCpName.class, s -> first(s, R.id.lv_Search_View));
            assertEquals("袋", ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Unit)).getText().toString());
            ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Scrq)).setText("2024-03-01");
            ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Num)).setText("10");
            ((EditText) line.findViewById(R.id.et_PurchaseUnit_Add_Pc)).setText("B240301");
            line.findViewById(R.id.tv_PurchaseUnit_Add_Save).performClick();
        });
        assertEquals(1, rows(order, R.id.rl_PdListView));

        // The server knows neither the supplier nor the product yet, and the order has no supplier
        // code; the screen offers to send each.
        submit(order);
        confirm("管理后台没有此供应商信息，需要进行供应商同步，是否需要自动同步！");
        await(() -> customToast().equals("同步成功！"));
        submit(order);
        confirm("管理后台没有此产品信息，需要进行产品同步，是否需要自动同步！");
        await(() -> customToast().equals("同步产品成功!"));
        assertTrue(!order.isFinishing());
        assertEquals("[]", stock());

        submit(order);
        await(order::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals(10, shadowOf(order).getResultCode());
        assertEquals(0, db().selector(PurchaseInsertData_Main_New.class).count());
        assertEquals(0, db().selector(PurchaseInsertData_From.class).count());
        String stock = stock();
        assertTrue(stock, stock.contains("\"cpid\":\"CP01\"") && stock.contains("\"pc\":\"B240301\"")
                && stock.contains("\"scrq\":\"2024-03-01\"") && stock.contains("\"sum\":10"));
        String ledger = http().appRktzs("10001", "", "", "", "").execute().body().string();
        assertTrue(ledger, ledger.contains("\"sucode\":\"GYS01\""));
    }
}
