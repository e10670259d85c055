/*
 * Registers a new enterprise directly through RetrofitHttp and logs its user in on MainActivity.
 * The login leads to EnterProvinceActivity, where province, city and district are picked in turn
 * from alert lists. For 江苏省 the confirm button opens Interface_Main. For 浙江省 it first opens
 * EnterUserActivityActivity, where a platform account is bound. After each flow account() logs in
 * again over HTTP to read the stored regionid, province and, for Zhejiang, zjyid; each test
 * registers its own phone number.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.fenterex.baselibrary.GetDeviceIdUtil;
import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.common.dialog.PrivacyPolicyDialog;
import cn.symenex.dealer.drugdealer.common.dialog.VersionUpdateDialog;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The region of a newly registered enterprise, and for 浙江省 its platform binding. */
public class EnterProvinceActivityTest extends ServerTest {
    /**
     * Kept so that account() reads the device key from the same activity that performed the login.
     */
    private MainActivity login;

    /**
     * Clearing the static dialogs makes the latest dialog after setup this launcher's privacy
     * dialog.
     */
    @Before
    public void forgetDialogs() {
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        VersionUpdateDialog.mVersionUpdateDialog = null;
    }

    /** Registers an enterprise on the server and logs its user in; the login opens the region screen. */
    private EnterProvinceActivity loginOfANewEnterprise(String phone) throws Exception {
        // The registration bypasses the screens and uses a fresh OkHttpClient; its password
        // "123456" is the one then typed into the login fields.
        RetrofitHttp.getRetrofit(new OkHttpClient()).register("", "123456", phone, "", "", "新开兽药店").execute();
        login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("123456");
        login.findViewById(R.id.btLogin).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The region screen is built from the very intent the login started, so it receives
        // whatever extras the login put on it.
        assertEquals(EnterProvinceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EnterProvinceActivity.class, next).setup().get();
    }

    /** Waits for the list of regions that holds the name, and picks it. */
    private static void pick(final String name) throws Exception {
        // A list is recognised by its items because the latest alert dialog may be a
        // ProgressDialog or a list that is not yet showing. The pick then clicks the index of the
        // name, so the order of the items does not matter.
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing() && Arrays.asList(shadowOf(d).getItems()).contains(name);
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(name));
    }

    /** The server's login answer for the phone, as the next login will see it. */
    private JSONObject account(String phone) throws Exception {
        // Sends the same phone, password and device key as the app and parses the body as JSON;
        // each call is a fresh login, so it sees what the server stored.
        return new JSONObject(RetrofitHttp.getRetrofit(new OkHttpClient())
                .check(phone, "123456", GetDeviceIdUtil.readKey(login)).execute().body().string());
    }

    @Test
    public void theChosenRegionIsStoredAndTheHomeScreenOpens() throws Exception {
        EnterProvinceActivity activity = loginOfANewEnterprise("13900000001");
        activity.findViewById(R.id.btEnterSel).performClick();
        // Confirming before anything is picked gives this toast and starts nothing.
        assertEquals("请先选择省市县！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.spEnterSheng).performClick();
        // Each pick opens the next level's list, so the three calls chain province, city and
        // district; the district's name ends up in spEnterXian.
        pick("江苏省");
        pick("南京市");
        pick("玄武区");
        assertEquals("玄武区", ((EditText) activity.findViewById(R.id.spEnterXian)).getText().toString());
        activity.findViewById(R.id.btEnterSel).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Interface_Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 玄武区 is stored as region 320102, while the province field stays "" outside Zhejiang.
        assertEquals("320102", account("13900000001").getString("regionid"));
        assertEquals("", account("13900000001").getString("province"));
    }

    @Test
    public void inZhejiangThePlatformAccountIsBoundBeforeTheHomeScreen() throws Exception {
        EnterProvinceActivity activity = loginOfANewEnterprise("13900000002");
        activity.findViewById(R.id.spEnterSheng).performClick();
        pick("浙江省");
        pick("杭州市");
        pick("西湖区");
        activity.findViewById(R.id.btEnterSel).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // For 浙江省 the confirm button opens the binding screen instead of the home screen.
        assertEquals(EnterUserActivityActivity.class.getName(), next.getComponent().getClassName());

        EnterUserActivityActivity user = Robolectric.buildActivity(EnterUserActivityActivity.class, next).setup().get();
        user.findViewById(R.id.btEnterUserSel).performClick();
        // Empty credentials are refused with this toast before any request is sent.
        assertEquals("请先输入账号密码！", ShadowToast.getTextOfLatestToast());
        ((EditText) user.findViewById(R.id.etEnterUser)).setText("zj0001");
        ((EditText) user.findViewById(R.id.etEnterPwd)).setText("zjpwd");
        user.findViewById(R.id.btEnterUserSel).performClick();
        // A ProgressDialog shows during the binding, so the test waits until a different alert
        // dialog, the answer, is the latest.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("绑定成功", shadowOf(answer).getMessage().toString());
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the OK button posted, after which the home screen
        // has been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Interface_Main.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        assertEquals("330106", account("13900000002").getString("regionid"));
        // After binding, zjyid is "ZJ" followed by the enterprise's jyid, the region is 330106 for
        // 西湖区 and the province is 浙江省.
        assertEquals("ZJ" + account("13900000002").getString("jyid"), account("13900000002").getString("zjyid"));
        assertEquals("浙江省", account("13900000002").getString("province"));
    }
}
