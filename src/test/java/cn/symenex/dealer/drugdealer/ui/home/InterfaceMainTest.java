/*
 * Follows an offline login from the login screen to the offline home and into inbound collection.
 * An offline attempt is refused until one online login has succeeded. After that, a fresh login
 * screen with only the phone number set goes offline, sets Transmit.bool and opens InterfaceMain.
 * The test checks the home's warning dialog and both collection buttons. It expects the inbound
 * header to fill in the operator and unit and to go on to ZsmOff_Sm_Activity.
 */
package cn.symenex.dealer.drugdealer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.common.dialog.PrivacyPolicyDialog;
import cn.symenex.dealer.drugdealer.common.dialog.VersionUpdateDialog;
import cn.symenex.dealer.drugdealer.domain.InlibraryOff;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.ui.Out_Bound_Data_Collection_Activity;
import cn.symenex.dealer.drugdealer.ui.Storage_Data_Acquisitiono_Activity;
import cn.symenex.dealer.drugdealer.ui.ZsmOff_Sm_Activity;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The offline home that an offline login opens, and its two collection buttons. */
public class InterfaceMainTest extends ServerTest {

    /**
     * Both dialogs hold their instance in a static field. Clearing them before each test lets a
     * new login screen show the privacy dialog again, so getLatestDialog finds it.
     */
    @Before
    public void forgetDialogs() {
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        VersionUpdateDialog.mVersionUpdateDialog = null;
    }

    /**
     * Peeks rather than removes, so the intent stays queued for a later getNextStartedActivity.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void anOfflineLoginCollectsInOfflineMode() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy dialog is accepted first because the login screen shows it on start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText("13800000000");
        login.findViewById(R.id.btLoginOffline).performClick();
        // Before any online login, the offline button refuses with a toast and starts nothing.
        assertEquals("请先联网登录一次", ShadowToast.getTextOfLatestToast());

        // An online login keeps the user for the offline one.
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("123456");
        login.findViewById(R.id.btLogin).performClick();
        // The online login answers asynchronously. Waiting until it starts a screen ensures it has
        // finished before a new login screen tries offline.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.etLoginPhone)).setText("13800000000");
        again.findViewById(R.id.btLoginOffline).performClick();
        assertEquals(InterfaceMain.class.getName(), next(again));
        assertTrue(Transmit.bool);

        InterfaceMain home = Robolectric.buildActivity(InterfaceMain.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("离线登录只能做入出库追溯码数据采集操作，不能新增客户，不能上传！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        home.findViewById(R.id.ivOutLibrary).performClick();
        assertEquals(Out_Bound_Data_Collection_Activity.class.getName(), next(home));
        // The outbound intent is removed here so that the next peek sees the inbound one.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.ivStorage).performClick();
        assertEquals(Storage_Data_Acquisitiono_Activity.class.getName(), next(home));

        // The inbound collection keeps its header offline and goes on to the offline scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission was granted just above, so the scan button can go on to the offline
        // scan screen.
        Intent inbound = shadowOf(home).getNextStartedActivity();
        Storage_Data_Acquisitiono_Activity collect = Robolectric.buildActivity(Storage_Data_Acquisitiono_Activity.class, inbound).setup().get();
        assertEquals("管理员", ((EditText) collect.findViewById(R.id.etOperator)).getText().toString());
        assertEquals("示例兽药经营部", ((EditText) collect.findViewById(R.id.tvUnitName)).getText().toString());
        collect.findViewById(R.id.btScan).performClick();
        assertEquals(ZsmOff_Sm_Activity.class.getName(), next(collect));
        // One InlibraryOff row is expected once the scan button has been pressed.
        assertEquals(1, db().selector(InlibraryOff.class).count());
    }
}
