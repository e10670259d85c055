/*
 * Fills the ledgers through Ledgers with two products, purchases of 10 of batch B1 and 5 of batch
 * B2, and a sale of 4 of B1. It then opens InventoryManagement and checks the stock per batch: 10
 * − 4 = 6 for B1, and 5 for B2. The "suname" extra chooses the screen's mode. With "" it is a
 * plain query where a tap keeps the screen open; with "0000" it is a picker that returns the
 * tapped row as its result. open() puts the activity class on the given intent and waits for the
 * first page.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stock query (库存查询) lists what was bought less what was sold, per batch. */
public class InventoryManagementTest extends ServerTest {

    @Test
    public void listsTheStockOfEachBatchAndFiltersByProduct() throws Exception {
        loggedIn();
        Ledgers.supplier("S01", "华北兽药厂");
        Ledgers.customer("C01", "城东养殖场");
        Ledgers.product("P01", "阿莫西林可溶性粉", "S01", "华北兽药厂", 730, 30);
        Ledgers.product("P02", "氟苯尼考粉", "S01", "华北兽药厂", 730, 30);
        Ledgers.purchase("RK01", "S01", "华北兽药厂", Ledgers.daysAgo(20), "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(60), 10);
        Ledgers.purchase("RK02", "S01", "华北兽药厂", Ledgers.daysAgo(10), "P02", "氟苯尼考粉", "B2", Ledgers.daysAgo(40), 5);
        Ledgers.sale("CK01", "C01", "城东养殖场", Ledgers.daysAgo(5), "S01", "华北兽药厂", "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(60), 4);

        // Interface_Main's ivStockSelect opens the screen with suname "": a tap on a row stays on it.
        final InventoryManagement activity = open(new Intent().putExtra("suname", ""));
        final ListView list = activity.findViewById(R.id.mTory_ListView);
        // The two batches give two rows, with B1 first.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());
        assertEquals("阿莫西林可溶性粉", Ledgers.cell(list, 0, R.id.tvQkcitemCpname));
        assertEquals("B1", Ledgers.cell(list, 0, R.id.tvQkcitemPc));
        // 10 bought less 4 sold leaves 6 of B1.
        assertEquals("6", Ledgers.cell(list, 0, R.id.tvQkcitemSum));
        assertEquals("2.50", Ledgers.cell(list, 0, R.id.tvQkcitemCbprice));
        assertEquals("华北兽药厂", Ledgers.cell(list, 0, R.id.tvQkcitemSuname));
        assertEquals("5", Ledgers.cell(list, 1, R.id.tvQkcitemSum));

        ((EditText) activity.findViewById(R.id.et_Kc_Sel_CpName)).setText("氟苯");
        activity.findViewById(R.id.bt_Kc_Select).performClick();
        // Only 氟苯尼考粉 matches "氟苯", so the awaited list holds the single row for B2 with its 5.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("氟苯尼考粉", Ledgers.cell(list, 0, R.id.tvQkcitemCpname));
        assertEquals("5", Ledgers.cell(list, 0, R.id.tvQkcitemSum));

        // The reset makes the awaited toast the one raised by this search.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_Kc_Sel_CpName)).setText("头孢");
        activity.findViewById(R.id.bt_Kc_Select).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有查询到数据!", customToast());
        // When a search finds nothing, the list is left with no adapter at all.
        assertNull(list.getAdapter());

        // The line screens open it as a stock picker (suname "0000"): a tap returns the row.
        InventoryManagement picker = open(new Intent().putExtra("suname", "0000").putExtra("sucode", "S01"));
        ((ListView) picker.findViewById(R.id.mTory_ListView)).performItemClick(null, 0, 0);
        // The picker finishes with result code 1. Its "itemvalue" is a comma-separated line that
        // includes P01, the batch B1, the date 60 days back and the supplier S01.
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("11,P01,阿莫西林可溶性粉,盒," + Ledgers.daysAgo(60) + ",2.50,B1,100g,S01,华北兽药厂,2.50",
                shadowOf(picker).getResultIntent().getStringExtra("itemvalue"));
    }

    /** Starts the screen with the extras and waits for its first page. */
    private static InventoryManagement open(Intent extras) throws Exception {
        // setClass keeps the intent's extras, and the wait lets callers read the rows as soon as
        // open() returns.
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), InventoryManagement.class);
        InventoryManagement screen = Robolectric.buildActivity(InventoryManagement.class, intent).setup().get();
        await(() -> ((ListView) screen.findViewById(R.id.mTory_ListView)).getAdapter() != null);
        return screen;
    }
}
