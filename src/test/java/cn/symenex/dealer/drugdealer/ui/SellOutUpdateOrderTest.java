/*
 * Makes a sale of 3 on the phone and opens the order on the sales edit screen, passing the order
 * number, customer name and customer code as extras. It then edits the row's quantity to 2. The
 * line screen opens on that row's product and quantity, and after saving, the list row shows the
 * new quantity.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_Main_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A sales outbound order still open on the phone, its line edited on the edit screen. */
public class SellOutUpdateOrderTest extends Orders {

    private static final int LIST = R.id.lv_SellOut_Edit_ListView;

    @Test
    public void theLineScreenOpensOnTheRowAndItsSaveShows() throws Exception {
        localMasterData();
        sale("3");
        SellOutInsertData_Main_New main = db().selector(SellOutInsertData_Main_New.class).findFirst();
        // The edit screen receives the customer name under username and the code under usercode.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SellOutUpdateOrder.class).putExtra("cknum", main.getCknum())
                .putExtra("username", main.getCustname()).putExtra("usercode", main.getCustcode());
        SellOutUpdateOrder update = Robolectric.buildActivity(SellOutUpdateOrder.class, start).setup().get();
        menu(update, LIST, 0, "编辑");
        child(update, SellOutUpdateUnitOrder.class, line -> {
            assertEquals("阿莫西林可溶性粉", text(line, R.id.et_SellOut_Unit_CpName));
            assertEquals("3", text(line, R.id.et_SellOut_Unit_Num));
            Screens.type(line, R.id.et_SellOut_Unit_Num, "2");
            line.findViewById(R.id.tv_SellOut_Unit_Save).performClick();
        });
        // Row 0 now shows 2 in place of 3.
        assertEquals("2", cell(update, LIST, 0, R.id.tv_SellOut_Sideslip_Item_Style_Num));
    }
}
