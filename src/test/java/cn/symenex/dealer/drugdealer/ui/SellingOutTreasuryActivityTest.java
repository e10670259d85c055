package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: a sales outbound order to a customer, taken from the stock the server holds. */
public class SellingOutTreasuryActivityTest extends Orders {

    /** Opens the screen as the home screen does, picks the customer and adds one line by hand. */
    private static SellingOutTreasuryActivity order(final String num) throws Exception {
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
        order.findViewById(R.id.btSellingOutSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return order;
    }

    @Test
    public void aSaleLowersTheStockAndASaleBeyondItIsRefused() throws Exception {
        localMasterData();
        serverMasterData("5");

        final SellingOutTreasuryActivity sold = order("3");
        await(sold::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals(1, shadowOf(sold).getResultCode());
        assertEquals(0, db().selector(SellOutInsertData_From.class).count());
        String stock = stock();
        assertTrue(stock, stock.contains("\"pc\":\"B240301\"") && stock.contains("\"sum\":2"));

        final SellingOutTreasuryActivity refused = order("3");
        await(() -> customToast().equals("阿莫西林可溶性粉库存不足"));
        assertTrue(!refused.isFinishing());
        assertEquals(1, rows(refused, R.id.lvSellingOut));
        assertEquals(stock, stock());
    }
}
