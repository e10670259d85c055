package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: a sales outbound order to a customer, taken from the stock the server holds. */
public class SellingOutTreasuryActivityTest extends Orders {

    /** A sales order with one line, submitted. */
    private static SellingOutTreasuryActivity order(final String num) throws Exception {
        SellingOutTreasuryActivity order = sale(num);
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
