package com.milanix.beltanex.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.settinglist.activity.SettingActivity;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Deep links: a uufreight link that another app opens reaches the routed screen, and the link activity closes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    @Test
    public void linksOpenTheirRoutedScreens() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        IntentActivity link = Robolectric.buildActivity(IntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("uufreight://app.example/settings"))).setup().get();
        assertEquals(SettingActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        assertTrue(link.isFinishing());

        Robolectric.buildActivity(IntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("uufreight://app.example/driverself"))).setup();
        Intent self = Host.nextStarted(app);
        assertEquals(FreightMainActivity.class.getName(), self.getComponent().getClassName());
        assertEquals(2, self.getIntExtra("Page", -1));
    }
}
