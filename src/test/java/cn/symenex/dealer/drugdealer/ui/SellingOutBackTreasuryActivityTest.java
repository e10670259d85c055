/*
 * Drives the sales-return screen end to end against the server. orderFor uploads a sale to
 * customer KH01 through the HTTP client, opens the return activity and picks that customer.
 * returnAndSubmit then adds one return line through the child line form and confirms submission.
 * The first test returns part of a sale, then more than is left, and checks the stock, the order
 * list and the local line table after each. The second stocks two batches and checks that typing
 * one batch in the sale record picker leaves a single row, which fills the line form.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.decode.SellOutRe;
import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_Main_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A sales return, taken from what the customer bought and sent to the server. */
public class SellingOutBackTreasuryActivityTest extends Orders {

    /** Adds one line of the customer's sale with the given quantity and submits the order. */
    private static void returnAndSubmit(SellingOutBackTreasuryActivity order, final String num) throws Exception {
        // Opens the line form (SellOutReturnsGoodsCreateOrder) as a child of the order; the block
        // works on that form.
        order.findViewById(R.id.btSellingOutInsert).performClick();
        child(order, SellOutReturnsGoodsCreateOrder.class, line -> {
            // The batch and product name come from the uploaded sale, so the form is read only
            // once its batch field shows B240301.
            await(() -> ((EditText) line.findViewById(R.id.et_SellOut_ReGoods_Add_Pc)).getText().toString().equals("B240301"));
            assertEquals("阿莫西林可溶性粉", ((EditText) line.findViewById(R.id.et_SellOut_ReGoods_Add_CpName)).getText().toString());
            ((EditText) line.findViewById(R.id.et_SellOut_ReGoods_Add_Num)).setText(num);
            EditText type = line.findViewById(R.id.et_SellOut_ReGoods_Add_IsFlag);
            // An ACTION_UP at x = width − 1, y = 1 lands on the right-hand end of the type field,
            // which opens the popup list of return types.
            type.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, type.getWidth() - 1, 1, 0));
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.list_IsTrue)).performItemClick(null, 2, 2);
            // List position 2 shows 不良品; the line saved from this form stores it as isflag "1", as
            // checked after the form closes.
            assertEquals("不良品", type.getText().toString());
            line.findViewById(R.id.tv_SellOut_ReGoods_Add_Save).performClick();
        });
        // Saving closes the form and adds exactly one row to the order list, and the line is kept
        // in the local SellOutInsert_ReGoodsData_From table until submission.
        assertEquals(1, rows(order, R.id.lvSellingOut));
        assertEquals("1", db().selector(SellOutInsert_ReGoodsData_From.class).findFirst().getIsflag());
        order.findViewById(R.id.btSellingOutSubmit).performClick();
        // Submission goes through a confirmation dialog, whose positive button is pressed here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The return order for the customer who bought the given sale lines (tbxsck JSON objects). */
    private static SellingOutBackTreasuryActivity orderFor(String lines) throws Exception {
        http().newUploadSellOutData("[{\"jyid\":\"10001\",\"cknum\":\"S0001\",\"custcode\":\"KH01\",\"custname\":\"城东养殖场\","
                + "\"ckrq\":\"2024-03-06\",\"tbxsck\":[" + lines + "]}]").execute();
        // SellOutRe.smn is static and outlives each activity, so it is replaced with a new
        // instance before the order screen is built.
        SellOutRe.smn = new SellOutInsert_ReGoodsData_Main_New();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), SellingOutBackTreasuryActivity.class);
        SellingOutBackTreasuryActivity order = Robolectric.buildActivity(SellingOutBackTreasuryActivity.class, start).setup().get();
        // Tapping the customer field opens Search_Customer; its first row is 城东养殖场, the only
        // customer in the uploaded sale.
        order.findViewById(R.id.etSellOutUsers).performClick();
        child(order, Search_Customer.class, s -> first(s, R.id.lv_Search_Customer_View));
        assertEquals("城东养殖场", ((EditText) order.findViewById(R.id.etSellOutUsers)).getText().toString());
        return order;
    }

    /**
     * Builds one tbxsck sale line for product CP01 at price 20 with the given line number, batch
     * and quantity; callers join several with commas.
     */
    private static String line(String hh, String pc, String num) {
        return "{\"hh\":\"" + hh + "\",\"cpid\":\"CP01\",\"cpname\":\"阿莫西林可溶性粉\",\"unit\":\"袋\","
                + "\"scrq\":\"2024-03-01\",\"num\":\"" + num + "\",\"xsprice\":\"20\",\"pc\":\"" + pc + "\",\"gg\":\"100g\"}";
    }

    @Test
    public void aReturnOfWhatTheCustomerBoughtRaisesTheStockAndMoreIsRefused() throws Exception {
        localMasterData();
        serverMasterData("5");
        SellingOutBackTreasuryActivity order = orderFor(line("1", "B240301", "3"));
        returnAndSubmit(order, "2");
        // An accepted return shows this toast, empties the order list and empties the local line
        // table.
        await(() -> ShadowToast.showedToast("提交成功"));
        assertEquals(0, rows(order, R.id.lvSellingOut));
        assertEquals(0, db().selector(SellOutInsert_ReGoodsData_From.class).count());
        String stock = stock();
        // 4 is the 5 passed to serverMasterData, less the 3 in the uploaded sale, plus the 2
        // returned.
        assertTrue(stock, stock.contains("\"pc\":\"B240301\"") && stock.contains("\"sum\":4"));

        // One of the three bought is left to return.
        returnAndSubmit(order, "2");
        // 2 more would bring the returns to 4 of the 3 sold, so the return is refused; the line
        // stays on the order and the stock text is unchanged.
        await(() -> customToast().equals("阿莫西林可溶性粉退货数量超过销售数量"));
        assertEquals(1, rows(order, R.id.lvSellingOut));
        assertEquals(stock, stock());
    }

    /** Two batches sold: the batch typed in the sale record picker narrows its rows to that batch's. */
    @Test
    public void aBatchTypedInTheSaleRecordPickerNarrowsItsRows() throws Exception {
        localMasterData();
        serverMasterData("5");
        // A second purchase of 5 in batch B240302 gives the product two batches, and the sale
        // below takes 2 from each.
        http().uploadPurchaseData("[{\"jyid\":\"10001\",\"rknum\":\"ENT0002\",\"sucode\":\"GYS01\",\"suname\":\"华东兽药厂\","
                + "\"time\":\"2024-03-05\",\"listwh\":[{\"hh\":\"1\",\"cpid\":\"CP01\",\"cpname\":\"阿莫西林可溶性粉\",\"unit\":\"袋\","
                + "\"scrq\":\"2024-03-01\",\"num\":\"5\",\"price\":\"12.5\",\"pc\":\"B240302\",\"gg\":\"100g\"}]}]").execute();
        SellingOutBackTreasuryActivity order = orderFor(line("1", "B240301", "2") + "," + line("2", "B240302", "2"));
        order.findViewById(R.id.btSellingOutInsert).performClick();
        child(order, SellOutReturnsGoodsCreateOrder.class, line -> {
            // The line form opens the sale record picker (QuerySmCk) by itself, so the test waits
            // for that started activity and drives it as a child.
            await(() -> shadowOf(line).peekNextStartedActivity() != null);
            child(line, QuerySmCk.class, picker -> {
                // Two rows, one per batch sold, before the batch filter is applied.
                await(() -> rows(picker, R.id.lvQueryCk) == 2);
                ((EditText) picker.findViewById(R.id.etQueryCkPc)).setText("B240302");
                // A single row left is handed back at once.
                picker.findViewById(R.id.btQueryCkSels).performClick();
                // The picker finishes once it hands back its single remaining row, and the line
                // form's batch field then shows B240302.
                await(picker::isFinishing);
            });
            assertEquals("B240302", ((EditText) line.findViewById(R.id.et_SellOut_ReGoods_Add_Pc)).getText().toString());
        });
    }
}
