/*
 * Checks the login screen against the local server. login builds the launcher, accepts the privacy
 * dialog, fills both fields and taps login. awaitAnswer then waits until either a next screen
 * starts or a toast appears, because success and refusal report in different ways. The tests check
 * the static Transmit fields and saved preferences after a good login, and the wrong-password and
 * empty-phone refusals. A last test renders the login screen to a PNG.
 */
package cn.symenex.dealer.drugdealer.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.common.dialog.PrivacyPolicyDialog;
import cn.symenex.dealer.drugdealer.common.dialog.VersionUpdateDialog;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The program's start, with the stand-in server on 127.0.0.1. */
public class MainActivityTest extends ServerTest {

    /**
     * Both dialogs keep their instance in a static field. Clearing them lets each test's launcher
     * show the privacy dialog, so getLatestDialog finds it.
     */
    @Before
    public void forgetDialogs() {
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        VersionUpdateDialog.mVersionUpdateDialog = null;
    }

    /** Starts the launcher, accepts the privacy dialog and tries to log in. */
    private MainActivity login(String phone, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        ((EditText) activity.findViewById(R.id.etLoginPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etLoginPwd)).setText(password);
        activity.findViewById(R.id.btLogin).performClick();
        return activity;
    }

    /** The screen that the login opened, or null when it said why not. */
    private Intent awaitAnswer(final MainActivity activity) throws Exception {
        // Either signal ends the wait. The peek afterwards returns null after a refusal, which the
        // wrong-password test asserts.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void loginReachesTheHomeScreenWithTheUserFilledIn() throws Exception {
        MainActivity activity = login("13800000000", "123456");
        Intent next = awaitAnswer(activity);
        assertEquals(Interface_Main.class.getName(), next.getComponent().getClassName());
        // A good login is expected to copy the server's answer into Transmit's static fields and
        // into the user_pay_data preferences.
        assertEquals("10001", Transmit.jyqyId);
        assertEquals("admin", Transmit.userId);
        assertEquals("13800000000", Transmit.phone);
        SharedPreferences prefs = activity.getSharedPreferences("user_pay_data", 0);
        assertEquals("10001", prefs.getString("jyid", null));
        assertEquals("admin", prefs.getString("userid", null));
    }

    @Test
    public void aWrongPasswordOrAnEmptyPhoneKeepsTheLoginScreen() throws Exception {
        MainActivity activity = login("13800000000", "wrong");
        assertNull(awaitAnswer(activity));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // The toast is reset so the next check can only see a toast from the empty-phone attempt.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.etLoginPhone)).setText("");
        activity.findViewById(R.id.btLogin).performClick();
        // The toast is checked right after the click with no wait, so the empty-phone check
        // happens synchronously and starts no screen.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /** The start command: shows the login screen and writes it to target/login-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheLoginScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        // Idling the main looper runs the dismissal and layout, so the decor view has a non-zero
        // size. Bitmap.createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target is created if missing so the stream can open. The quality of 100 has no effect on
        // PNG output.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/login-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btLogin).getVisibility());
    }
}
