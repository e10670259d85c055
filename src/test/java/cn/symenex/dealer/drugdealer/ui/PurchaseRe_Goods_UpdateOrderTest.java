/*
 * Creates a purchase return on the create screen, leaves it unsent, then opens it on the edit
 * screen by its number and edits its one line. The edit screen's total is checked before and after
 * the quantity changes, together with the list row.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_Main_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A purchase return left unsent on the phone, its line edited on the edit screen. */
public class PurchaseRe_Goods_UpdateOrderTest extends Orders {

    /**
     * Row positions given to menu and cell refer to this list.
     */
    private static final int LIST = R.id.lv_PurchaseReGoods_Edit_ListView;

    @Test
    public void anEditedLineShowsInTheListAndTotal() throws Exception {
        localMasterData();
        serverMasterData("5");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseReturnsGoodsCreateOrder.class).putExtra("add", "add");
        PurchaseReturnsGoodsCreateOrder order = Robolectric.buildActivity(PurchaseReturnsGoodsCreateOrder.class, start).setup().get();
        order.findViewById(R.id.et_Purchase_ReGoods_Add_SuName).performClick();
        child(order, Search_SustName.class, s -> first(s, R.id.lv_Search_SuName_View));
        order.findViewById(R.id.bt_Purchase_ReGoods_Add_Scan).performClick();
        child(order, ScanSupplementProductData.class, line -> {
            await(() -> text(line, R.id.et_Purchase_Add_CpName).equals("阿莫西林可溶性粉"));
            Screens.type(line, R.id.et_Purchase_Add_Num, "3");
            line.findViewById(R.id.iv_Purchase_Add_Save).performClick();
        });
        // Cancelling and confirming the prompt still leaves the unsent header on the phone; the
        // number read below comes from it, and a missing header would fail there.
        order.findViewById(R.id.iv_Purchase_ReGoods_Add_Cancel).performClick();
        confirm("继续退出所有数据将被清空，是否继续");
        await(order::isFinishing);

        String cgthnum = db().selector(PurchaseInsert_ReGoodsData_Main_New.class).findFirst().getCgthnum();
        start = new Intent(RuntimeEnvironment.getApplication(), PurchaseRe_Goods_UpdateOrder.class).putExtra("cgthnum", cgthnum);
        PurchaseRe_Goods_UpdateOrder update = Robolectric.buildActivity(PurchaseRe_Goods_UpdateOrder.class, start).setup().get();
        // 37.50 for 3 units is 12.50 a unit.
        assertEquals("37.50", text(update, R.id.tv_PurchaseReGoods_Edit_Num));
        menu(update, LIST, 0, "编辑");
        child(update, PurchaseReGoods_Update_Unit_Order.class, line -> {
            assertEquals("3", text(line, R.id.et_PurchaseReGoods_Unit_Num));
            Screens.type(line, R.id.et_PurchaseReGoods_Unit_Num, "2");
            line.findViewById(R.id.tv_PurchaseReGoods_Unit_Save).performClick();
        });
        assertEquals("2", cell(update, LIST, 0, R.id.tv_Purchase_Sideslip_Item_Style_Num));
        // After the quantity drops from 3 to 2, the row shows 2 and the total is 2 × 12.50 =
        // 25.00.
        assertEquals("25.00", text(update, R.id.tv_PurchaseReGoods_Edit_Num));
    }
}
