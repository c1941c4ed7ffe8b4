package com.dradevio.service.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import backend.StandInServer;

import com.alvirel.common.DirNameUtils;
import com.dradevio.house.househall.activity.MainHouseActivity;
import com.dradevio.utils.RouteRegistry;
import com.dradevio.worklib.utils.DirUtils;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** A skin the backend's config names is queued for download when the hall loads its theme, fetched from the
 * backend, unpacked into the cache, and the app is told the theme is ready. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the hall's images make Glide refuse a later app start in this JVM: its test goes last
public class ThemeDownloadJobTest {
    @Test
    public void skinNamedByConfigIsDownloadedUnpackedAndAnnounced() throws Exception {
        StandInServer server = Host.startBackend();
        long now = System.currentTimeMillis() / 1000;
        server.backend().skins.put("spring-skin.zip", new long[] {now - 60, now + 3600});
        server.backend().addDriver("13900000007", "abc12345").roleType = 20;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000007");
        String url = System.getProperty("backend.url") + "download/spring-skin.zip";
        List<String> announced = new ArrayList<>();
        AppUtils.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("url"));
            }
        }, new IntentFilter("com.alvirel.theme.update"));
        assertFalse(ThemeService.isThemeDownloaded(app, url));

        Robolectric.buildActivity(MainHouseActivity.class, RouteRegistry.createIntentForPath(app, "/houseHall/main_house")).setup();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(20);
        assertNotNull(job);
        assertEquals(ThemeService.class.getName(), job.getService().getClassName());
        ThemeService service = Robolectric.buildService(ThemeService.class).create().get();
        service.onHandleWork(new Intent().putExtra("url", url));
        Host.settle(2);

        assertTrue(ThemeService.isThemeDownloaded(app, url));
        assertEquals(List.of(url), announced);
        assertEquals(List.of("spring-skin.zip"), server.backend().downloads);
        server.stop();
    }

    @Test
    public void skinArchiveWhoseEntriesLeaveItsFolderIsDiscardedUnannounced() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String url = "http://skins.example/evil.zip";
        File zip = new File(DirUtils.getCacheDir(app), DirNameUtils.getFileName(url) + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../../escaped.txt"));
            out.write(1);
            out.closeEntry();
        }
        List<String> announced = new ArrayList<>();
        AppUtils.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("url"));
            }
        }, new IntentFilter("com.alvirel.theme.update"));

        Robolectric.buildService(ThemeService.class).create().get().onHandleWork(new Intent().putExtra("url", url));
        Host.settle(2);

        assertFalse(zip.exists());
        assertFalse(ThemeService.isThemeDownloaded(app, url));
        assertTrue(announced.isEmpty());
    }
}
