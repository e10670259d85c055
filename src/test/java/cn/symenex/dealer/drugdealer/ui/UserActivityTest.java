/*
 * Drives the password screen against the test server, then the launcher's login, to show the
 * change took effect. confirm fills the four fields and clicks update, answer waits for the toast
 * the server's reply produces, and login types a phone and password on MainActivity and waits
 * until it either starts a screen or shows a toast. The single test chains these in order, so each
 * step depends on the password that the step before left on the server.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.common.dialog.PrivacyPolicyDialog;
import cn.symenex.dealer.drugdealer.common.dialog.VersionUpdateDialog;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password (and e-mail) of the logged-in user. */
public class UserActivityTest extends ServerTest {

    /** Fills the form and confirms. */
    private void confirm(UserActivity activity, String old, String new1, String new2) {
        // Resetting first makes answer wait for this submission's toast instead of returning the
        // one from the previous submission.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.etPPWD)).setText(old);
        ((EditText) activity.findViewById(R.id.etNewPPWD)).setText(new1);
        ((EditText) activity.findViewById(R.id.etNewTwoPPWD)).setText(new2);
        ((EditText) activity.findViewById(R.id.etUserEmail)).setText("admin@example.com");
        activity.findViewById(R.id.btUserUpdate).performClick();
    }

    /** The server's answer, shown in a plain toast. */
    private String answer() throws Exception {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Tries to log in on the launcher; the screen it opened, or null when it was refused. */
    private Intent login(MainActivity main, String password) throws Exception {
        // Cleared so an earlier toast cannot end the wait below; peekNextStartedActivity leaves
        // the started Intent in place, so a refused login returns null while a later accepted one
        // returns its screen.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.etLoginPhone)).setText("13800000000");
        ((EditText) main.findViewById(R.id.etLoginPwd)).setText(password);
        main.findViewById(R.id.btLogin).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(main).peekNextStartedActivity();
    }

    @Test
    public void theRightOldPasswordChangesItAndAWrongOneIsRefused() throws Exception {
        loggedIn();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("管理员", ((EditText) activity.findViewById(R.id.etUserUserid)).getText().toString());

        // A wrong old password is refused, 123456 becomes 654321, and then empty new fields are
        // reported as a success with no password appended; the login checks below show the
        // password is still 654321 afterwards.
        confirm(activity, "111111", "654321", "654321");
        assertEquals("原密码错误，修改密码失败！", answer());
        confirm(activity, "123456", "654321", "654321");
        assertEquals("修改成功，请牢记新密码654321", answer());
        confirm(activity, "654321", "", "");
        assertEquals("修改成功，请牢记新密码", answer());

        // Both static dialog instances are cleared before the launcher is built, and the latest
        // dialog's tvPPOk is clicked to accept it before any login is tried.
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        VersionUpdateDialog.mVersionUpdateDialog = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        assertNull(login(main, "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Interface_Main.class.getName(), login(main, "654321").getComponent().getClassName());

        // Checked last: this custom toast keeps showing itself while the test clock stands still.
        confirm(activity, "654321", "777777", "654320");
        // The mismatch message is shown in a custom toast view, so its text is read from that
        // view's tv_toast TextView instead of from getTextOfLatestToast.
        TextView refused = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("新密码两次输入不一致！", refused.getText().toString());
    }
}
