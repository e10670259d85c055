/*
 * Saves a purchase inbound order with two hand-entered lines on the phone, then opens it on the
 * edit screen by its rknum. One line's quantity is edited and the total is checked again. Deleting
 * the other line needs no confirmation, but deleting the last one asks to drop the whole order.
 * After that the screen finishes with result code 10 and no line rows remain.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_Main_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A purchase inbound order saved on the phone, its lines edited and deleted on the edit screen. */
public class PurchaseUpdateOrderTest extends Orders {

    /**
     * Positions given to menu and cell index this list.
     */
    private static final int LIST = R.id.lv_Purchase_Edit_ListView;

    /** Adds a line by hand in the create screen, with the product's price. */
    private static void addLine(PurchaseCreateOrder order, String num, String pc) throws Exception {
        // Every line gets production date 2024-03-01 and unit price 12.5, so the totals follow
        // directly from the quantities.
        order.findViewById(R.id.bt_Purchase_Add_Scan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        child(order, PurchaseUnitAddCpName.class, line -> {
            line.findViewById(R.id.et_PurchaseUnit_Add_CpName).performClick();
            child(line, SearchCpName.class, s -> first(s, R.id.lv_Search_View));
            Screens.type(line, R.id.et_PurchaseUnit_Add_Scrq, "2024-03-01");
            Screens.type(line, R.id.et_PurchaseUnit_Add_Num, num);
            Screens.type(line, R.id.et_PurchaseUnit_Add_Price, "12.5");
            Screens.type(line, R.id.et_PurchaseUnit_Add_Pc, pc);
            line.findViewById(R.id.tv_PurchaseUnit_Add_Save).performClick();
        });
    }

    @Test
    public void aLineIsEditedAndHandAddedLinesAreDeleted() throws Exception {
        localMasterData();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseCreateOrder.class).putExtra("add", "add");
        PurchaseCreateOrder order = Robolectric.buildActivity(PurchaseCreateOrder.class, start).setup().get();
        order.findViewById(R.id.et_Purchase_Add_SuName).performClick();
        child(order, Search_SustName.class, s -> first(s, R.id.lv_Search_SuName_View));
        addLine(order, "10", "B240301");
        addLine(order, "4", "B240302");
        // The save button stores the order on the phone without submitting it; its header gives
        // the number the edit screen is opened with.
        order.findViewById(R.id.tv_Purchase_Add_Save).performClick();

        String rknum = db().selector(PurchaseInsertData_Main_New.class).findFirst().getRknum();
        start = new Intent(RuntimeEnvironment.getApplication(), PurchaseUpdateOrder.class).putExtra("rknum", rknum);
        PurchaseUpdateOrder update = Robolectric.buildActivity(PurchaseUpdateOrder.class, start).setup().get();
        // Two lines at 12.5 each: 10 × 12.5 + 4 × 12.5 = 175.00.
        assertEquals("175.00", text(update, R.id.tv_Purchase_Edit_Num));
        menu(update, LIST, 0, "编辑");
        child(update, PurchaseUnitUpdate.class, line -> {
            assertEquals("10", text(line, R.id.et_Purchase_Unit_Num));
            Screens.type(line, R.id.et_Purchase_Unit_Num, "6");
            line.findViewById(R.id.tv_Purchase_Unit_Save).performClick();
        });
        assertEquals("6", cell(update, LIST, 0, R.id.tv_Purchase_Sideslip_Item_Style_Num));
        // Row 0 now shows 6, and the total becomes 6 × 12.5 + 4 × 12.5 = 125.00.
        assertEquals("125.00", text(update, R.id.tv_Purchase_Edit_Num));

        // Deleting row 1, batch B240302, takes no confirmation and leaves the B240301 line in the
        // table.
        menu(update, LIST, 1, "删除");
        assertEquals(1, rows(update, LIST));
        assertEquals("B240301", db().selector(PurchaseInsertData_From.class).findFirst().getPc());
        // Deleting the last line asks whether to drop the whole inbound order, and confirming
        // finishes the screen.
        menu(update, LIST, 0, "删除");
        confirm("删除此商品后，整个入库单就会被删除？");
        await(update::isFinishing);
        assertEquals(10, shadowOf(update).getResultCode());
        assertEquals(0, db().selector(PurchaseInsertData_From.class).count());
    }
}
