/*
 * Checks the legacy home screen's buttons under Robolectric's runner, with no server involved. tap
 * clicks a view and removes the next started intent, so a null result means the click started
 * nothing. The first test shows that the inbound button is locked while its screen is out and
 * released by any result. The second steps through the code-query button's permission requests
 * before it finally opens its screen.
 */
package cn.symenex.dealer.drugdealer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ui.FileActivity;
import cn.symenex.dealer.drugdealer.ui.Out_Bound_Data_Collection_Activity;
import cn.symenex.dealer.drugdealer.ui.Storage_Data_Acquisitiono_Activity;
import cn.symenex.dealer.drugdealer.ui.Zsm_Cx_Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy home, which nothing starts; its buttons open their screens. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceActivityTest {

    /**
     * getNextStartedActivity removes the intent from the queue, so each tap is judged on its own
     * and an earlier start cannot satisfy a later check.
     */
    private static Intent tap(InterfaceActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theInboundButtonOpensItsScreenOnceUntilItReturns() {
        InterfaceActivity home = Robolectric.buildActivity(InterfaceActivity.class).setup().get();
        Intent inbound = tap(home, R.id.ivIns_Data_Gather);
        assertEquals(Storage_Data_Acquisitiono_Activity.class.getName(), inbound.getComponent().getClassName());
        // A second tap before any result starts nothing, so the button stays blocked while the
        // inbound screen is open.
        assertNull(tap(home, R.id.ivIns_Data_Gather));

        // Any result releases the button, even RESULT_CANCELED with no data.
        shadowOf(home).receiveResult(inbound, Activity.RESULT_CANCELED, null);
        assertEquals(Storage_Data_Acquisitiono_Activity.class.getName(),
                tap(home, R.id.ivIns_Data_Gather).getComponent().getClassName());
        assertEquals(Out_Bound_Data_Collection_Activity.class.getName(),
                tap(home, R.id.iv_Out_Data_Gather).getComponent().getClassName());
        assertEquals(FileActivity.class.getName(), tap(home, R.id.iv_Sys_Save).getComponent().getClassName());
    }

    /** Each permission the code query asks for is declared, as a device grants no other. */
    @Test
    public void theCodeQueryOpensOnceItsDeclaredPermissionsAreGranted() throws Exception {
        InterfaceActivity home = Robolectric.buildActivity(InterfaceActivity.class).setup().get();
        List<String> declared = Arrays.asList(home.getPackageManager()
                .getPackageInfo(home.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Each of the two rounds taps, requires every requested permission to be declared in the
        // manifest, and grants them. After both rounds a third tap is expected to open the query
        // screen.
        for (int i = 0; i < 2; i++) {
            tap(home, R.id.iv_Zsm_Select);
            String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
            // The message is the requested list, so a failure shows which permissions were asked
            // for.
            assertTrue(Arrays.toString(asked), declared.containsAll(Arrays.asList(asked)));
            shadowOf(home.getApplication()).grantPermissions(asked);
        }
        assertEquals(Zsm_Cx_Activity.class.getName(), tap(home, R.id.iv_Zsm_Select).getComponent().getClassName());
    }
}
