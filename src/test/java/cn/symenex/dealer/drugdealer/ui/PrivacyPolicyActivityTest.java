package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.common.dialog.PrivacyPolicyDialog;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The privacy policy and user agreement pages, opened from the consent dialog's links. */
public class PrivacyPolicyActivityTest extends ServerTest {

    /** Taps the dialog's link that covers the character at, and returns the screen it opened. */
    private Intent tapLink(MainActivity login, int at) {
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPpContent);
        ((Spanned) content.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the page and checks that its WebView loads the server's page, and the server has it. */
    private void assertLoads(Class<? extends Activity> page, Intent intent, int webView, String path, String title)
            throws Exception {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        String url = shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + path, url);
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html.contains("<h1>" + title + "</h1>"));
    }

    @Test
    public void theConsentLinksOpenThePagesOfTheServer() throws Exception {
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent policy = tapLink(login, 51);
        Intent agreement = tapLink(login, 44);

        // Opened after the login (the home screen's buttons pass the same intents), the pages
        // load from the server that the login used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("123456");
        login.findViewById(R.id.btLogin).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertLoads(PrivacyPolicyActivity.class, policy, R.id.wv_PP_View,
                "/symenex-upload/sygj/DrugsPrivacyPolicy/index.html", "隐私政策");
        assertLoads(UserAgreementActivity.class, agreement, R.id.wv_Us_View,
                "/symenex-upload/sygj/DrugsUsersAgreement/index.html", "用户协议");
    }
}
