/*
 * Loads sales lines onto the server through the Ledgers helpers and checks that the outbound query
 * screen lists them and narrows them to one customer. Customers for the picker come from a second
 * xUtils database, shouhuo.db, which the test fills itself and closes after each test. With no
 * extras the screen lists both sales, each row showing product, order number, production date,
 * batch and quantity. Picking a customer and pressing the query button leaves only that customer's
 * line.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.DbManager;
import org.xutils.x;

/** The outbound ledger (出库查询) lists the lines of the uploaded sales orders. */
public class QueryCkActivityTest extends ServerTest {

    /**
     * Each call opens shouhuo.db through a fresh DaoConfig with that name, so the saves and the
     * close below all act on that database.
     */
    private static DbManager shouhuo() {
        return x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
    }

    @After
    public void closeShouhuo() throws Exception {
        // Closing after each test keeps the open handle from carrying into the next one.
        shouhuo().close();
    }

    /** A customer as the home screen's sync keeps it in shouhuo.db. */
    private static void localCustomer(String custcode, String custname) throws Exception {
        // Jyid comes from the static Transmit.jyqyId; the location fields are empty strings and
        // the row is marked as uploaded.
        UserSysEntity c = new UserSysEntity();
        c.setJyid(Transmit.jyqyId);
        c.setCustcode(custcode);
        c.setCustname(custname);
        c.setProvince("");
        c.setCity("");
        c.setCounty("");
        c.setAddress("");
        c.setUpload(true);
        shouhuo().save(c);
    }

    @Test
    public void listsTheSalesLinesAndFiltersByCustomer() throws Exception {
        loggedIn();
        // The static customer name list is set to null before the screen starts, and a Drugs row
        // keyed by the logged-in username with its unit name is stored.
        Transmit.custNameList = null;
        Drugs drugs = new Drugs();
        drugs.setId(Transmit.username);
        drugs.setUnitWhat(Transmit.unitname);
        db().saveOrUpdate(drugs);
        Ledgers.supplier("S01", "华北兽药厂");
        Ledgers.customer("C01", "城东养殖场");
        Ledgers.customer("C02", "城西牧场");
        localCustomer("C01", "城东养殖场");
        localCustomer("C02", "城西牧场");
        Ledgers.product("P01", "阿莫西林可溶性粉", "S01", "华北兽药厂", 730, 30);
        // One purchase of 10 in batch B1, then sales of 4 to C01 and 3 to C02 from that batch, all
        // with a production date 60 days back.
        Ledgers.purchase("RK01", "S01", "华北兽药厂", Ledgers.daysAgo(20), "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(60), 10);
        Ledgers.sale("CK01", "C01", "城东养殖场", Ledgers.daysAgo(5), "S01", "华北兽药厂", "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(60), 4);
        Ledgers.sale("CK02", "C02", "城西牧场", Ledgers.daysAgo(3), "S01", "华北兽药厂", "P01", "阿莫西林可溶性粉", "B1", Ledgers.daysAgo(60), 3);

        // Interface_Main's ivSelectOut opens the screen with no extras; it loads every line.
        final QueryCkActivity activity = Robolectric.buildActivity(QueryCkActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lvCkDemo);
        // Lines load asynchronously, so the test waits until both rows are there.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("阿莫西林可溶性粉", Ledgers.cell(list, 0, R.id.tvCk1));
        assertEquals("CK01", Ledgers.cell(list, 0, R.id.tvCk2));
        assertEquals(Ledgers.daysAgo(60), Ledgers.cell(list, 0, R.id.tvCk3));
        assertEquals("B1", Ledgers.cell(list, 0, R.id.tvCk4));
        assertEquals("4", Ledgers.cell(list, 0, R.id.tvCk9));
        assertEquals("CK02", Ledgers.cell(list, 1, R.id.tvCk2));

        // The customers come from shouhuo.db and are picked in Search_Customer.
        activity.findViewById(R.id.etCkCustname).performClick();
        // Filtering the customer search by that text and picking the match puts the C02 customer's
        // name into the field.
        Ledgers.pick(activity, R.id.et_Search_Customer_Text, R.id.lv_Search_Customer_View, "城西");
        assertEquals("城西牧场", ((TextView) activity.findViewById(R.id.etCkCustname)).getText().toString());
        activity.findViewById(R.id.btCkSel).performClick();
        // After the query only the C02 sale of 3 remains.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("CK02", Ledgers.cell(list, 0, R.id.tvCk2));
        assertEquals("3", Ledgers.cell(list, 0, R.id.tvCk9));
    }
}
