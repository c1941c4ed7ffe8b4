package com.milanix.beltanex.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.settinglist.activity.SettingActivity;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.Host;

/** Deep links: a uufreight link that another app opens reaches the app's one link entry, which routes a signed-in
 * driver to the linked screen and opens nothing while signed out; the link activity closes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    @Test
    public void linksOpenTheirRoutedScreens() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent settings = new Intent(Intent.ACTION_VIEW, Uri.parse("uufreight://app.example/settings"));
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(settings, 0); // a browser offers the app once
        assertEquals(1, entries.size());
        assertEquals(FunctionActivity.class.getName(), entries.get(0).activityInfo.name);

        FunctionActivity link = open(settings); // signed out
        Host.settle(5);
        assertTrue(link.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        StandInServer server = Host.startBackend();
        Host.signIn(app, server, "13900000001");
        link = open(settings);
        assertEquals(SettingActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        assertTrue(link.isFinishing());

        open(new Intent(Intent.ACTION_VIEW, Uri.parse("uufreight://app.example/driverself")));
        Intent self = Host.nextStarted(app);
        assertEquals(FreightMainActivity.class.getName(), self.getComponent().getClassName());
        assertEquals(2, self.getIntExtra("Page", -1));
        server.stop();
    }

    /** The link activity as a link opens it over a running app (not the root of its task). */
    private static FunctionActivity open(Intent link) {
        ActivityController<FunctionActivity> run = Robolectric.buildActivity(FunctionActivity.class, link);
        shadowOf(run.get()).setIsTaskRoot(false);
        return run.setup().get();
    }
}
