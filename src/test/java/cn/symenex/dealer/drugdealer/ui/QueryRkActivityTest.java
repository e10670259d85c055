/*
 * Loads two suppliers, products and purchases onto the server and checks that the inbound query
 * screen lists both purchase lines and narrows them to one supplier. Row 0 shows product, order
 * number, production date, batch, expiry and quantity. The supplier picker opens only after the
 * supplier list has come from the server, so the test retries its tap.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The inbound ledger (入库查询) lists the lines of the uploaded purchase orders. */
public class QueryRkActivityTest extends ServerTest {

    @Test
    public void listsThePurchaseLinesAndFiltersBySupplier() throws Exception {
        loggedIn();
        Ledgers.supplier("S01", "华北兽药厂");
        Ledgers.supplier("S02", "华南动保公司");
        Ledgers.product("P01", "阿莫西林可溶性粉", "S01", "华北兽药厂", 730, 30);
        Ledgers.product("P02", "氟苯尼考粉", "S02", "华南动保公司", 365, 30);
        Ledgers.purchase("RK01", "S01", "华北兽药厂", Ledgers.daysAgo(20), "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(60), 10);
        Ledgers.purchase("RK02", "S02", "华南动保公司", Ledgers.daysAgo(10), "P02", "氟苯尼考粉", "B2", Ledgers.daysAgo(40), 5);

        // Interface_Main's ivSelectInput opens the screen with no extras; it loads every line.
        final QueryRkActivity activity = Robolectric.buildActivity(QueryRkActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lvRkDemo);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("阿莫西林可溶性粉", Ledgers.cell(list, 0, R.id.tvRk1));
        assertEquals("RK01", Ledgers.cell(list, 0, R.id.tvRk2));
        assertEquals(Ledgers.daysAgo(60), Ledgers.cell(list, 0, R.id.tvRk3));
        assertEquals("B1", Ledgers.cell(list, 0, R.id.tvRk4));
        // Expiry is the production date plus the 730-day shelf life given for P01: 60 days ago
        // plus 730 days.
        assertEquals(LocalDate.now().minusDays(60).plusDays(730).toString(), Ledgers.cell(list, 0, R.id.tvRk5));
        assertEquals("10", Ledgers.cell(list, 0, R.id.tvRk9));
        assertEquals("RK02", Ledgers.cell(list, 1, R.id.tvRk2));

        // The supplier list comes from the server (querySupp); until it is there a tap opens nothing.
        await(() -> {
            // Each try taps the field and succeeds once the screen has started the picker for a
            // result.
            activity.findViewById(R.id.etRkSuname).performClick();
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        Ledgers.pick(activity, R.id.et_Search_Text, R.id.lv_Search_SuName_View, "华南");
        assertEquals("华南动保公司", ((TextView) activity.findViewById(R.id.etRkSuname)).getText().toString());
        // After picking the S02 supplier and querying, only RK02 remains, with 5 units.
        activity.findViewById(R.id.btRkSel).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("RK02", Ledgers.cell(list, 0, R.id.tvRk2));
        assertEquals("氟苯尼考粉", Ledgers.cell(list, 0, R.id.tvRk1));
        assertEquals("5", Ledgers.cell(list, 0, R.id.tvRk9));
    }
}
