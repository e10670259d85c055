/*
 * Drives the launcher MainActivity against a test server whose release() offers version 2.8 with a
 * temporary APK file. It checks the update dialog's texts, the download to a content URI, the
 * install intent and the progress dialog. The app keeps its dialogs in static fields
 * (mPrivacyPolicyDialog, mVersionUpdateDialog, mUpdateDownDialog), so forgetDialogs clears them
 * before each test. offer() is the common start: it builds the launcher, accepts the privacy
 * dialog and waits until the update dialog shows. Each test then either clicks its OK button with
 * the server up, stops the server first, or starts a second launcher.
 */
package cn.symenex.dealer.drugdealer.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check at the program's start (ui.login.MainActivity.checkVersion). */
public class VersionUpdateDialogTest extends ServerTest {
    /**
     * Set by offer(); the download test reads the started activity and the content resolver from
     * it.
     */
    private MainActivity activity;

    /**
     * The static dialog fields outlive a test; left set, the await in offer() could find a dialog
     * from an earlier test and return it before the new launcher has asked for the version.
     */
    @Before
    public void forgetDialogs() {
        PrivacyPolicyDialog.mPrivacyPolicyDialog = null;
        VersionUpdateDialog.mVersionUpdateDialog = null;
        UpdateDownDialog.mUpdateDownDialog = null;
    }

    /** The server is started offering version 2.8 and its APK file. */
    @Override
    protected String[] release() throws Exception {
        // The file holds the text "APK 2.8" so the download test can read it back through the
        // content URI; the array is the version followed by the file's path.
        File apk = File.createTempFile("drugdealer", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), "APK 2.8".getBytes(StandardCharsets.UTF_8));
        return new String[]{"2.8", apk.getPath()};
    }

    /** Starts the launcher, accepts the privacy dialog and waits for the update offer. */
    private VersionUpdateDialog offer() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the latest dialog is the privacy dialog, and its OK button is clicked
        // before the update offer is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPPOk).performClick();
        // The null check comes first because the field stays null until the dialog is made.
        await(() -> VersionUpdateDialog.mVersionUpdateDialog != null && VersionUpdateDialog.mVersionUpdateDialog.isShowing());
        return VersionUpdateDialog.mVersionUpdateDialog;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsFileDownloadedForInstall() throws Exception {
        VersionUpdateDialog offer = offer();
        // The version is shown with a "V" prefix: "2.8" becomes "V2.8", and the content line reads
        // "新版本 V2.8".
        assertEquals("V2.8", ((TextView) offer.findViewById(R.id.tvUpVersionCode)).getText().toString());
        assertEquals("新版本 V2.8", ((TextView) offer.findViewById(R.id.tvUpContent)).getText().toString());

        offer.findViewById(R.id.tvUpOk).performClick();
        // The download completes after the click returns, so the install intent is awaited rather
        // than read at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is built from the version, "2.8" giving drugdealer-2.8.apk, under the
        // app's fileprovider authority and a download path.
        assertEquals("content://cn.symenex.dealer.drugdealer.fileprovider/download/drugdealer-2.8.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        // Reading the URI back proves the file behind it holds the bytes the server served.
        try (InputStream apk = activity.getContentResolver().openInputStream(install.getData())) {
            assertEquals("APK 2.8", new BufferedReader(new InputStreamReader(apk, StandardCharsets.UTF_8)).readLine());
        }
        // After the download the progress dialog is closed but keeps its last state: the bar holds
        // 7, the byte count of "APK 2.8", while the text reads 100%.
        assertFalse(UpdateDownDialog.mUpdateDownDialog.isShowing());
        ProgressBar bar = UpdateDownDialog.mUpdateDownDialog.findViewById(R.id.progress);
        assertEquals(7, bar.getProgress());
        assertEquals("100%", ((TextView) UpdateDownDialog.mUpdateDownDialog.findViewById(R.id.tvUpDownCode)).getText().toString());
    }

    @Test
    public void aSecondStartOffersTheUpdateOnItsOwnScreen() throws Exception {
        offer();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dialog.getContext returns a wrapper, so its base context is compared; the static dialog
        // is expected to be shown again on the second launcher.
        await(() -> ((ContextWrapper) VersionUpdateDialog.mVersionUpdateDialog.getContext()).getBaseContext() == second);
        assertTrue(VersionUpdateDialog.mVersionUpdateDialog.isShowing());
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        VersionUpdateDialog offer = offer();
        // With the server stopped the download fails: the offer closes at once, checked without
        // waiting, while the toast starting with "下载失败" arrives later.
        server.stop();
        offer.findViewById(R.id.tvUpOk).performClick();
        assertFalse(offer.isShowing());
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        assertFalse(UpdateDownDialog.mUpdateDownDialog.isShowing());
    }
}
