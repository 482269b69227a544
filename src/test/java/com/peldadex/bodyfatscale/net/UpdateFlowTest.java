/*
 * Drives the app-update path end to end against a local BackendServer. Updater.checkVersion asks
 * the server for a version and either shows a "latest" toast or a TextTipDialog. Accepting the
 * dialog starts UpdateService with an UpdateVersionBean in its intent, and each test then runs
 * that service by hand through Robolectric and watches for an installer activity. setUp points
 * NetUtils at the server through a system property and resets the static download flag, and
 * tearDown stops the server and clears the property so it does not reach later tests.
 */
package com.peldadex.bodyfatscale.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.update.UpdateService;
import com.peldadex.bodyfatscale.moudules.update.UpdateVersionBean;
import com.peldadex.bodyfatscale.moudules.update.Updater;
import com.peldadex.bodyfatscale.ui.view.dialogs.TextTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    private BackendServer server;
    private Activity activity;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the service is expected to save the download; the tests read it back to compare MD5
     * hashes.
     */
    private final File apkFile = new File(app.getFilesDir(), "download/bodyfatscale.apk");

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty(NetUtils.BASE_URL_KEY, server.baseUrl());
        // isDownLoading is static and lives across tests, so it is reset here so that each test
        // starts with no download marked as running.
        UpdateService.isDownLoading = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetUtils.BASE_URL_KEY);
    }

    /** Check, accept the dialog, and return the service intent Updater started. */
    private Intent acceptUpdate() {
        new Updater().checkVersion(activity, true, false);
        NetTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof TextTipDialog);
        TextTipDialog dialog = (TextTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test requires the cancel button to be hidden, which leaves OK as the only way out of
        // the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_cancel_text_tip).getVisibility());
        dialog.findViewById(R.id.bt_ok_text_tip).performClick();
        // The shadow only records the started service without running it, so callers must build
        // and start the service themselves.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    @Test
    public void sameVersionToastsLatest() {
        // The server advertises version code 1, "1.0"; with that offer the check must end in the
        // Latest toast and must not open a dialog.
        server.setVersion(1, "1.0", "bodyfatscale.apk", BackendServer.sampleApk("1.0"));
        new Updater().checkVersion(activity, true, false);
        NetTestSupport.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.Latest), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionDownloadsChecksMd5AndInstalls() throws Exception {
        Intent service = acceptUpdate();
        UpdateVersionBean bean = (UpdateVersionBean) service.getSerializableExtra(UpdateService.DownloadSer);
        // create() then startCommand(0, 1) run onCreate and onStartCommand on a service built from
        // the intent the dialog produced.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] install = new Intent[1];
        NetTestSupport.await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("com.peldadex.bodyfatscale4.fileprovider", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The MD5 carried in the bean must match the bytes actually written to apkFile.
        assertEquals(bean.getVerMD5(), BackendServer.md5(Files.readAllBytes(apkFile.toPath())));
    }

    @Test
    public void aStickyRestartWithoutIntentStartsNoDownload() {
        UpdateService s = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent is what a sticky service receives on restart; the call must return without
        // marking a download as running.
        s.onStartCommand(null, 0, 1);
        assertFalse(UpdateService.isDownLoading);
    }

    @Test
    public void fileChangedAfterCheckIsNotInstalled() throws Exception {
        Intent service = acceptUpdate();
        byte[] other = BackendServer.sampleApk("tampered");
        // The bean in the intent still holds the first version's MD5, so switching the server to
        // other bytes makes the download disagree with it.
        server.setVersion(2, "1.0.1", "bodyfatscale.apk", other);
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // Polls until the new bytes are fully on disk, treating read errors while the file is
        // still being written as not yet done.
        NetTestSupport.await(() -> {
            try {
                return apkFile.exists() && BackendServer.md5(Files.readAllBytes(apkFile.toPath())).equals(BackendServer.md5(other));
            } catch (Exception e) {
                return false;
            }
        });
        // The pause and the main-looper idle give any posted install step time to run before
        // asserting that none was started.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
