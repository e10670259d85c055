package cn.symenex.dealer.drugdealer.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J5: the version check at the program's start (ui.login.MainActivity.checkVersion). */
public class VersionUpdateDialogTest extends ServerTest {

    @Before
    public void forgetDialogs() {
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        VersionUpdateDialog.mPrivacyPolicyDialog = null;
        UpdateDownDialog.mPrivacyPolicyDialog = null;
    }

    /** Puts a newer build in the server's version record; the server has no call that publishes one. */
    @SuppressWarnings("unchecked")
    private void serverHolds(double versionCode, String content, String url) throws Exception {
        Field account = StubServer.class.getDeclaredField("account");
        account.setAccessible(true);
        Object accounts = account.get(server);
        Field version = accounts.getClass().getDeclaredField("version");
        version.setAccessible(true);
        Map<String, Object> newest = (Map<String, Object>) version.get(accounts);
        newest.put("versionCode", versionCode);
        newest.put("content", content);
        newest.put("url", url);
    }

    @Test
    public void aNewerVersionIsOfferedAndAFailedDownloadIsReported() throws Exception {
        serverHolds(2.8, "修复已知问题", "/symenex-upload/apk/drugdealer-2.8.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        await(() -> VersionUpdateDialog.mPrivacyPolicyDialog != null && VersionUpdateDialog.mPrivacyPolicyDialog.isShowing());
        VersionUpdateDialog offer = VersionUpdateDialog.mPrivacyPolicyDialog;
        assertEquals("V2.8", ((TextView) offer.findViewById(R.id.tvUpVersionCode)).getText().toString());
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.tvUpContent)).getText().toString());

        // The server holds no such file: the download fails and says so.
        offer.findViewById(R.id.tvUpOk).performClick();
        assertFalse(offer.isShowing());
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        assertFalse(UpdateDownDialog.mPrivacyPolicyDialog.isShowing());
    }
}
