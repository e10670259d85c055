/*
 * Seeds the server with a supplier, two products with a 730-day shelf life and two purchases: B1
 * received eight months ago and B2 twenty days ago. It then runs the stock-age search twice. With
 * the age choice at position 1 only B1 is listed, with its product, supplier, batch and expiry
 * date. At position 3 nothing is listed and a no-data toast is shown.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stock-age analysis (库龄分析) lists the batches in stock since at least the chosen age. */
public class SqueezingGoodsTest extends ServerTest {

    /** Opens the search popup, picks the stock age at position (0 三个月 .. 4 一年半) and searches. */
    private static void search(SqueezingGoods activity, int position) {
        // The search icon opens a popup; tapping its age field shows a dialog listing the ages.
        activity.findViewById(R.id.iv_Squeezing_Search).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.et_Search_CustomerLxr).performClick();
        ListView ages = ShadowDialog.getLatestDialog().findViewById(R.id.lv_Search_ChangeType);
        // The item view is built by the adapter, so the click handler receives a real view for
        // that position rather than null.
        ages.performItemClick(ages.getAdapter().getView(position, null, ages), position, position);
        popup.findViewById(R.id.bt_Search_Customer).performClick();
    }

    private static String cell(RecyclerView list, int row, int id) {
        // Creates and binds a fresh holder of view type 0 for the row, reading the adapter's data
        // without laying the list out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBatchesOlderThanTheChosenStockAge() throws Exception {
        loggedIn();
        Ledgers.supplier("S01", "华北兽药厂");
        Ledgers.product("P01", "阿莫西林可溶性粉", "S01", "华北兽药厂", 730, 30);
        Ledgers.product("P02", "氟苯尼考粉", "S01", "华北兽药厂", 730, 30);
        String eightMonths = LocalDate.now().minusMonths(8).toString();
        Ledgers.purchase("RK01", "S01", "华北兽药厂", eightMonths, "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(300), 10);
        Ledgers.purchase("RK02", "S01", "华北兽药厂", Ledgers.daysAgo(20), "P02", "氟苯尼考粉", "B2", Ledgers.daysAgo(40), 5);

        // Nothing in the app starts this screen; it needs no extras.
        final SqueezingGoods activity = Robolectric.buildActivity(SqueezingGoods.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.m_RecySqueezingListview);
        search(activity, 1);
        // The test waits for an adapter on the list before reading any results.
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("阿莫西林可溶性粉", cell(list, 0, R.id.tv_Early_CpName));
        assertEquals("华北兽药厂", cell(list, 0, R.id.tv_Early_SuName));
        assertEquals("B1", cell(list, 0, R.id.tv_Early_Pc));
        // The expiry date is the batch date 300 days back plus P01's 730-day shelf life, that is
        // 430 days from today.
        assertEquals(LocalDate.now().minusDays(300).plusDays(730).toString(), cell(list, 0, R.id.tv_Early_Sxrq));

        // Clearing earlier toasts lets the next wait react only to the toast of the second search.
        ShadowToast.reset();
        search(activity, 3);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有查询到数据!", customToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
