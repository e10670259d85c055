package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The expiry warning (有效期预警) lists the batches in stock that expire within the warning days. */
public class EffectiveEarlyWarningTest extends ServerTest {

    @Test
    public void listsOnlyTheBatchesNearTheirExpiryWithWhatIsLeft() throws Exception {
        loggedIn();
        Ledgers.supplier("S01", "华北兽药厂");
        Ledgers.customer("C01", "城东养殖场");
        // P01 keeps 365 days and was made 350 days ago: 15 days left, warned 30 days ahead.
        Ledgers.product("P01", "阿莫西林可溶性粉", "S01", "华北兽药厂", 365, 30);
        Ledgers.product("P02", "氟苯尼考粉", "S01", "华北兽药厂", 730, 30);
        Ledgers.purchase("RK01", "S01", "华北兽药厂", Ledgers.daysAgo(20), "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(350), 10);
        Ledgers.purchase("RK02", "S01", "华北兽药厂", Ledgers.daysAgo(10), "P02", "氟苯尼考粉", "B2", Ledgers.daysAgo(30), 5);
        Ledgers.sale("CK01", "C01", "城东养殖场", Ledgers.daysAgo(5), "S01", "华北兽药厂", "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(350), 4);

        // Interface_Main's ivEffectiveEarly opens the screen with no extras.
        final EffectiveEarlyWarning activity = Robolectric.buildActivity(EffectiveEarlyWarning.class).setup().get();
        final ListView list = activity.findViewById(R.id.mEarly_ListView);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("阿莫西林可溶性粉", Ledgers.cell(list, 0, R.id.tv_Early_CpName));
        assertEquals("B1", Ledgers.cell(list, 0, R.id.tv_Early_Pc));
        assertEquals(LocalDate.now().plusDays(15).toString(), Ledgers.cell(list, 0, R.id.tv_Early_Sxrq));
        assertEquals("15", Ledgers.cell(list, 0, R.id.tv_Early_Syts));
        assertEquals("6", Ledgers.cell(list, 0, R.id.tv_Early_Sum));

        // The other product is in stock but far from its expiry.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_Yj_Sel_CpName)).setText("氟苯");
        activity.findViewById(R.id.bt_Yj_Select).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有查询到数据!", customToast());
        assertNull(list.getAdapter());
    }
}
