package com.dradevio.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.StandInServer;

import com.alvirel.activity.CommonUpdateDialogActivity;
import com.alvirel.activity.UpdateDialogActivity;
import com.alvirel.common.FileTextUtils;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** The backend requires a newer version; the app asks to upgrade, downloads the package the backend serves
 * (the progress page follows it and closes at 100%) and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateJobTest {
    @Test
    public void requiredUpdateDownloadsServedPackageAndOpensInstaller() throws Exception {
        StandInServer server = Host.startBackend();
        server.backend().minVersionCode = Integer.MAX_VALUE;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.signIn(app, server, "13900000006");
        assertEquals(CommonUpdateDialogActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(CommonUpdateDialogActivity.class, next).setup();
        Host.tap(ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("dialog_btn_sure", "id", app.getPackageName())));
        next = Host.nextStarted(app);
        assertEquals(UpdateDialogActivity.class.getName(), next.getComponent().getClassName());
        UpdateDialogActivity progressPage = Robolectric.buildActivity(UpdateDialogActivity.class, next).setup().get();
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        Intent install = Host.nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        File apk = new File(FileTextUtils.getDownloadDir(app), "apk.apk");
        assertArrayEquals(server.backend().download("app.apk"), Files.readAllBytes(apk.toPath()));
        assertTrue(progressPage.isFinishing()); // its progress reached 100%
        server.stop();
    }
}
