package cn.symenex.dealer.drugdealer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ui.FileActivity;
import cn.symenex.dealer.drugdealer.ui.Out_Bound_Data_Collection_Activity;
import cn.symenex.dealer.drugdealer.ui.Storage_Data_Acquisitiono_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J36: the legacy home, which nothing starts; its buttons open their screens. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceActivityTest {

    private static Intent tap(InterfaceActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theInboundButtonOpensItsScreenOnceUntilItReturns() {
        InterfaceActivity home = Robolectric.buildActivity(InterfaceActivity.class).setup().get();
        Intent inbound = tap(home, R.id.ivIns_Data_Gather);
        assertEquals(Storage_Data_Acquisitiono_Activity.class.getName(), inbound.getComponent().getClassName());
        assertNull(tap(home, R.id.ivIns_Data_Gather));

        shadowOf(home).receiveResult(inbound, Activity.RESULT_CANCELED, null);
        assertEquals(Storage_Data_Acquisitiono_Activity.class.getName(),
                tap(home, R.id.ivIns_Data_Gather).getComponent().getClassName());
        assertEquals(Out_Bound_Data_Collection_Activity.class.getName(),
                tap(home, R.id.iv_Out_Data_Gather).getComponent().getClassName());
        assertEquals(FileActivity.class.getName(), tap(home, R.id.iv_Sys_Save).getComponent().getClassName());
    }
}
