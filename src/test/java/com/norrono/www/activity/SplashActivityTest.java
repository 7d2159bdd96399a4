/*
 * Launches the app from SplashActivity with no stored flags and checks its dialogs and where they
 * lead. When the server reports a newer version, the update dialog comes first; cancelling it
 * brings the privacy consent dialog, and consent moves on to the guide. The version helper edits
 * the server's version entry in place, and awaitDialog polls until a dialog shows. setUp copies
 * the whole server state, and tearDown restores the two entries these tests change, version and
 * guideImages.
 */
package com.norrono.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.bean.main.AdMain;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The start as the manifest launches it: privacy consent, version check and update, launch ad fetch. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppRun run;
    private JsonObject seed;

    @Before
    public void setUp() throws Exception {
        AppRun.clearStored();
        StandInServer.ensureStarted();
        // The deep copy keeps the snapshot intact while version() edits the live state.
        seed = StandInServer.state().deepCopy();
    }

    @After
    public void tearDown() {
        // If launch throws before run is assigned, tearDown still restores the server state.
        if (run != null) {
            run.close();
        }
        StandInServer.state().add("version", seed.get("version"));
        StandInServer.state().add("guideImages", seed.get("guideImages"));
    }

    /**
     * Tests pass "2" as a newer version number. With updateType "1" the dialog offers cancel, and
     * with "3" cancel is gone.
     */
    private void version(String number, String updateType) {
        JsonObject v = StandInServer.state().getAsJsonObject("version");
        v.addProperty("versionNumber", number);
        v.addProperty("updateType", updateType);
    }

    /**
     * The poll gives up after 10000 ms and fails with the "no dialog" message.
     */
    private Dialog awaitDialog() throws Exception {
        assertTrue("no dialog", run.waitFor(() -> AppRun.dialog() != null, 10000));
        return AppRun.dialog();
    }

    @Test
    public void privacyConsentIsStoredAndTheStartGoesOnToTheGuide() throws Exception {
        run = AppRun.launch();
        Dialog privacy = awaitDialog();
        assertNotNull(privacy.findViewById(R.id.tohtml));
        privacy.findViewById(R.id.ok).performClick();
        // Accepting the terms stores consent right away, before the splash moves on.
        assertTrue(((SplashActivity) run.current).isNotYinSiNewUser());
        assertTrue(run.follow(5000) instanceof GuideActivity);

        // the next start goes on without asking again
        run.close();
        run = AppRun.launch();
        assertTrue(run.follow(5000) instanceof GuideActivity);
        // Shown dialogs accumulate across both launches in this test, so a count of 1 proves the
        // second launch did not ask again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void closingThePrivacyDialogEndsTheApp() throws Exception {
        run = AppRun.launch();
        View close = awaitDialog().findViewById(R.id.close);
        // Closing the privacy dialog exits with status 0 and kills the process, and no consent is
        // stored.
        assertEquals(Integer.valueOf(0), AppRun.exitStatus(close::performClick));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(((SplashActivity) run.current).isNotYinSiNewUser());
    }

    @Test
    public void privacyLinksOpenTheWebScreen() throws Exception {
        run = AppRun.launch();
        TextView text = awaitDialog().findViewById(R.id.tohtml);
        // The terms text holds exactly two links: the privacy policy first, then the user
        // agreement. getNextStartedActivity consumes each intent, so the second pass sees only the
        // second link's start.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://material.example/portal/private.html", "https://material.example/portal/userAgreement.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent web = shadowOf(run.current).getNextStartedActivity();
            assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
            assertEquals("web", web.getStringExtra("towhere"));
            assertEquals(urls[i], web.getStringExtra("url"));
        }
    }

    @Test
    public void aFailedVersionRequestStillGoesOnOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the version request fails, and the splash shows the poor-signal
        // toast and goes on anyway. A single shown dialog means it went on once, not twice.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run = AppRun.launch();
        awaitDialog();
        run.idle(1000);
        assertEquals("当前网络信号较差，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aNewerVersionDownloadsThePackageAndRefusesOneThatFailsTheSignatureCheck() throws Exception {
        // hasLogin is set beforehand so the end can check that a refused package leaves the login
        // state intact.
        version("2", "1");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean(app, "hasLogin", true);
        run = AppRun.launch();
        Dialog update = awaitDialog();
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.updatesize)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.cancel).getVisibility());

        // without the storage permission the app asks for it, and the grant starts the download
        update.findViewById(R.id.ok).performClick();
        // Without WRITE_EXTERNAL_STORAGE, ok only requests the permission. Granting it and
        // reporting the result under PERMISSIONS_REQUEST_DOWNLOAD starts the download.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(run.current).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run.current.onRequestPermissionsResult(SplashActivity.PERMISSIONS_REQUEST_DOWNLOAD,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The poll allows up to 15000 ms. Progress at 100% shows the whole package was fetched
        // before the signature check refused it, and the dialog is closed without any installer
        // being started.
        assertTrue(run.waitFor(() -> "更新包校验失败".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals("已下载100%", ((TextView) update.findViewById(R.id.updatesize)).getText().toString());
        assertFalse(update.isShowing());
        assertTrue("login state wiped", PreferenceUtil.getBoolean(app, "hasLogin"));
        assertNull("installer opened", shadowOf(run.current).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadBringsTheButtonsBack() throws Exception {
        version("2", "1");
        // The missing path makes the download fail with 404. The permission is granted up front so
        // ok starts the download directly, and the dialog stays open with doview shown again for
        // another try.
        StandInServer.state().getAsJsonObject("version").addProperty("downloadUrl", "https://material.example/download/missing.apk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run = AppRun.launch();
        Dialog update = awaitDialog();
        update.findViewById(R.id.ok).performClick();
        assertTrue(run.waitFor(() -> "下载失败：服务器返回404".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue("update dialog gone", update.isShowing());
        assertEquals(View.VISIBLE, update.findViewById(R.id.doview).getVisibility());
    }

    @Test
    public void cancelGoesOnAndAForcedUpdateHasNoCancel() throws Exception {
        version("2", "1");
        run = AppRun.launch();
        awaitDialog().findViewById(R.id.cancel).performClick();
        Dialog privacy = awaitDialog();
        assertNotNull(privacy.findViewById(R.id.tohtml));

        run.close();
        version("2", "3");
        run = AppRun.launch();
        assertEquals(View.GONE, awaitDialog().findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void theLaunchAdIsStoredAndClearedWhenTheServerHasNone() throws Exception {
        run = AppRun.launch();
        // The splash stores the server's first guide entry as the current ad, with its image URL
        // and name.
        assertTrue(run.waitFor(() -> MyDbUtils.getCurrentAdMain() != null, 10000));
        AdMain ad = MyDbUtils.getCurrentAdMain();
        assertEquals("https://material.example/guide/guide2.png", ad.getImageUrl());
        assertEquals("启动页", ad.getGuideName());

        run.close();
        // When the next launch finds no ad on the server, it must clear the stored one.
        StandInServer.state().add("guideImages", new JsonObject());
        run = AppRun.launch();
        assertTrue(run.waitFor(() -> MyDbUtils.getCurrentAdMain() == null, 10000));
    }
}
