package com.dradevio.systemfloating;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.dradevio.othersetting.activity.PerformanceSetActivity;
import com.dradevio.othersetting.bean.PerformanceSetBean;
import com.dradevio.othersetting.process.GeneralSettingsProcess;
import com.dradevio.system.app.AppServices;
import com.dradevio.systemcore.view.BackgroundWindow;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job N11: the driver turns on the desktop floating window in the performance settings; while the app is in the
 * background the floating window shows over other apps, and it goes away when the app comes back. */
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
        assertEquals(0, floating(app));

        screen.pause().stop();
        assertEquals(1, floating(app));
        screen.start().resume();
        assertEquals(0, floating(app));
    }

    private static int floating(Context app) {
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof BackgroundWindow) n++;
        }
        return n;
    }
}
