package com.dradevio.systemfloating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.dradevio.othersetting.activity.PerformanceSetActivity;
import com.dradevio.splash.activity.SplashActivity;
import com.dradevio.othersetting.bean.PerformanceSetBean;
import com.dradevio.othersetting.process.GeneralSettingsProcess;
import com.dradevio.system.app.AppServices;
import com.dradevio.systemcore.view.BackgroundWindow;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import start.Host;

/** The driver turns on the desktop floating window in the performance settings; while the app is in the
 * background the floating window shows over other apps, a tap on its icon brings the app back, and it goes away
 * when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowJobTest {
    @Test
    public void enabledFloatingWindowShowsOnlyWhileAppIsInBackground() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);

        ActivityController<PerformanceSetActivity> screen =
                Robolectric.buildActivity(PerformanceSetActivity.class, IntentRouter.createPerformanceSetting(app)).setup();
        Field f = PerformanceSetActivity.class.getDeclaredField("process");
        f.setAccessible(true);
        GeneralSettingsProcess process = (GeneralSettingsProcess) f.get(screen.get());
        for (PerformanceSetBean item : new ArrayList<>(process.getItems())) {
            if (item.getType() == PerformanceSetBean.TYPE_9) process.toggleItem(item, process.getItems());
        }
        assertEquals(1, AppServices.getUserLocalConfig().getSysFloat1());
        assertEquals(0, floating(app).size());

        screen.pause().stop();
        assertEquals(1, floating(app).size());
        Host.tap(floating(app).get(0));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screen.start().resume();
        assertEquals(0, floating(app).size());
    }

    private static List<View> floating(Context app) {
        List<View> shown = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof BackgroundWindow) shown.add(v);
        }
        return shown;
    }
}
