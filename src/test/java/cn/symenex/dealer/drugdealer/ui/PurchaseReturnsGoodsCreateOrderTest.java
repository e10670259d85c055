/*
 * Builds purchase returns on the return create screen and submits them to the server, checking the
 * list, the phone's line table and the server stock. A return is refused while the supplier has no
 * purchase on record. Once server master data exists, lines come prefilled with the batch and date
 * bought. After a submit the screen stays open and empties its list, and the next return gets a
 * header of its own with a different number but the same supplier.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_Main_New;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A purchase return, taken from what was bought from the supplier and sent to the server. */
public class PurchaseReturnsGoodsCreateOrderTest extends Orders {

    /** 新增: a line of num units of the batch bought, filled in by ScanSupplementProductData. */
    private static void addLine(PurchaseReturnsGoodsCreateOrder order, String num) throws Exception {
        // Each call adds one row; batch and production date are taken from the purchase, and only
        // the quantity is typed.
        order.findViewById(R.id.bt_Purchase_ReGoods_Add_Scan).performClick();
        child(order, ScanSupplementProductData.class, line -> {
            await(() -> text(line, R.id.et_Purchase_Add_CpName).equals("阿莫西林可溶性粉"));
            assertEquals("B240301", text(line, R.id.et_Purchase_Add_Pc));
            assertEquals("2024-03-01", text(line, R.id.et_PurchaseBc_Add_Scrq));
            ((EditText) line.findViewById(R.id.et_Purchase_Add_Num)).setText(num);
            line.findViewById(R.id.iv_Purchase_Add_Save).performClick();
        });
    }

    private static void submit(PurchaseReturnsGoodsCreateOrder order) throws Exception {
        // Toasts are cleared first so the success toast of an earlier submit cannot satisfy the
        // wait.
        ShadowToast.reset();
        order.findViewById(R.id.btPurchase_ReGoods_Add_Submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("提交成功"));
    }

    /** Swipes the row to the left and presses its 删除, then confirms. */
    private static void delete(PurchaseReturnsGoodsCreateOrder order, int position) throws Exception {
        menu(order, R.id.rl_PdRg_ListView, position, "删除");
        confirm("是否直接删除？");
        // Running the main looper's pending tasks lets the row removal settle before rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReturnNeedsAPurchaseFromTheSupplierAndLowersTheStock() throws Exception {
        localMasterData();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseReturnsGoodsCreateOrder.class).putExtra("add", "add");
        PurchaseReturnsGoodsCreateOrder order = Robolectric.buildActivity(PurchaseReturnsGoodsCreateOrder.class, start).setup().get();
        order.findViewById(R.id.et_Purchase_ReGoods_Add_SuName).performClick();
        child(order, Search_SustName.class, s -> first(s, R.id.lv_Search_SuName_View));
        assertEquals("华东兽药厂", text(order, R.id.et_Purchase_ReGoods_Add_SuName));

        // Nothing was bought from the supplier yet, so there is nothing to return.
        order.findViewById(R.id.bt_Purchase_ReGoods_Add_Scan).performClick();
        // With nothing bought yet, the line screen shows a refusal naming the supplier; its
        // neutral button dismisses it and no row is added.
        child(order, ScanSupplementProductData.class,
                line -> press("售药管家中没找到【华东兽药厂】的采购入库记录，不允许做采购退货", AlertDialog.BUTTON_NEUTRAL));
        assertEquals(0, rows(order, R.id.rl_PdRg_ListView));

        // Of two lines added by hand, the one deleted goes alone.
        serverMasterData("5");
        addLine(order, "3");
        addLine(order, "1");
        assertEquals(2, rows(order, R.id.rl_PdRg_ListView));
        // Position 1 is the line of 1 unit, so the row and table line left are the one of 3.
        delete(order, 1);
        assertEquals(1, rows(order, R.id.rl_PdRg_ListView));
        assertEquals(1, db().selector(PurchaseInsert_ReGoodsData_From.class).count());
        assertEquals("3", db().findFirst(PurchaseInsert_ReGoodsData_From.class).getNum());

        submit(order);
        assertEquals(0, rows(order, R.id.rl_PdRg_ListView));
        assertEquals(0, db().selector(PurchaseInsert_ReGoodsData_From.class).count());
        // A sum of 2 after returning 3 means the batch stood at 5; the second return of 1 below
        // brings it to 1.
        String stock = stock();
        assertTrue(stock, stock.contains("\"pc\":\"B240301\"") && stock.contains("\"sum\":2"));

        // The next return made on the screen is an order of its own, beside the first.
        addLine(order, "1");
        submit(order);
        stock = stock();
        assertTrue(stock, stock.contains("\"pc\":\"B240301\"") && stock.contains("\"sum\":1"));
        List<PurchaseInsert_ReGoodsData_Main_New> headers = db().findAll(PurchaseInsert_ReGoodsData_Main_New.class);
        // The null guard turns an absent result into a count of 0 rather than an exception; two
        // headers with distinct numbers show the second return was a new order.
        assertEquals(2, headers == null ? 0 : headers.size());
        assertNotEquals(headers.get(0).getCgthnum(), headers.get(1).getCgthnum());
        // The supplier picked at the start is still set on the second header.
        assertEquals("华东兽药厂", headers.get(1).getSuname());
    }
}
