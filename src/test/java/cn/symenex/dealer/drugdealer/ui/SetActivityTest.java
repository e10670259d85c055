/*
 * Checks the server address settings screen. On first setup it shows and stores webservice.example
 * and port 8083. A save with an empty host, with port 70000 or with an 11-digit port leaves the
 * stored row unchanged and the screen open. A valid host and port are stored and finish the screen
 * with result code 15.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.xutils.DbManager;
import org.xutils.x;

/** The server address settings kept in the WebserviceAddress row 1. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * The default xUtils database, which holds the WebserviceAddress table.
     */
    private DbManager db() {
        return x.getDb(new DbManager.DaoConfig());
    }

    @After
    public void closeDb() throws Exception {
        // Closed after each test so the next test does not get the database still open from this
        // one.
        db().close();
    }

    /**
     * Reads row 1 again on each call, so each assertion sees what is stored at that moment.
     */
    private WebserviceAddress row() throws Exception {
        return db().findById(WebserviceAddress.class, 1);
    }

    private void type(SetActivity activity, String host, String port) {
        ((EditText) activity.findViewById(R.id.etWebserviceAddress)).setText(host);
        ((EditText) activity.findViewById(R.id.etWebservicePort)).setText(port);
        activity.findViewById(R.id.btSaveSet).performClick();
    }

    @Test
    public void storesTheDefaultThenSavesAValidAddressAndRefusesInvalidOnes() throws Exception {
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity activity = controller.get();
        assertEquals("webservice.example", ((EditText) activity.findViewById(R.id.etWebserviceAddress)).getText().toString());
        assertEquals("8083", ((EditText) activity.findViewById(R.id.etWebservicePort)).getText().toString());
        assertEquals("webservice.example", row().getAddress());
        assertEquals("8083", row().getPort());

        // An empty host is refused.
        type(activity, "", "8090");
        // 70000 is above 65535, the highest TCP port.
        type(activity, "127.0.0.1", "70000");
        // 99999999999 is also larger than the int maximum, 2147483647.
        type(activity, "127.0.0.1", "99999999999");
        assertEquals("webservice.example", row().getAddress());
        assertEquals("8083", row().getPort());
        assertTrue(!activity.isFinishing());

        type(activity, "127.0.0.1", "8090");
        assertEquals("127.0.0.1", row().getAddress());
        assertEquals("8090", row().getPort());
        assertTrue(activity.isFinishing());
        // 15 is the result code the screen finishes with after a save.
        assertEquals(15, Shadows.shadowOf(activity).getResultCode());
    }
}
