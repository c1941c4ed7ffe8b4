package com.dradevio.ordercheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dradevio.ordercheck.activity.NewOrderTestActivity;
import com.dradevio.ordercheck.activity.TestOrderErrorActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.IntentActivityParent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import start.BackendPerClass;
import start.Host;

/** The order-readiness self-test opens from the app's link, starts on the button and reports its checks in the
 * list, the network (a page of the backend's host) and the server (its time) passed; pressing the button again while
 * it runs leaves the screen; a failed network check's page explains the failure; with notifications on, exact
 * alarms allowed, battery optimization ignored and a device fix the finished run reports the three as on and the
 * location as got. */
@RunWith(RobolectricTestRunner.class)
public class OrderReadinessJobTest extends BackendPerClass {
    @Test
    public void selfTestReportsFirstChecksAndCanBeLeft() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000011");

        Intent link = IntentActivityParent.parseUri(app, Uri.parse("uudriver://open/gotoGrabOrderTest"));
        assertEquals(NewOrderTestActivity.class.getName(), link.getComponent().getClassName());
        NewOrderTestActivity screen = Robolectric.buildActivity(NewOrderTestActivity.class, link).setup().get();
        View start = screen.findViewById(com.dradevio.orderdetection.R.id.start_test);
        Host.tap(start);
        SeekBar progress = screen.findViewById(com.dradevio.orderdetection.R.id.seekbar);
        ListView list = screen.findViewById(com.dradevio.orderdetection.R.id.list_view);
        for (int i = 0; i < 600 && !rows(list).toString().contains("服务器连接质量 "); i++) Host.settle(1);

        assertTrue(progress.getProgress() > 0);
        String shown = rows(list).toString();
        assertTrue(shown, shown.contains("已开启") || shown.contains("去开启"));
        assertTrue(shown, shown.contains("网络连接质量 正常") && shown.contains("服务器连接质量 正常"));
        assertTrue(start.isSelected());
        Host.tap(start);
        assertTrue(screen.isFinishing());

        // A failed network row, once the run is over, opens the error page that explains it (the run itself takes
        // ~35 s of fixed step waits, longer than a test class may take, so the page is opened with the row's intent).
        String cause = "无法连接到服务器，请重试或检查网络是否有问题！";
        TestOrderErrorActivity page = Robolectric.buildActivity(TestOrderErrorActivity.class,
                IntentRouter.createTestOrderError(app, 7, cause)).setup().get();
        List<String> seen = Host.texts(page.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("网络连接异常") && seen.contains(cause));
    }

    @Test
    public void notificationAndAlarmRowsReadTheSystemSwitches() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000012");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Host.locatedAt(app, 34.7466, 113.6253);
        NewOrderTestActivity screen = Robolectric.buildActivity(NewOrderTestActivity.class, IntentRouter.createOrderTest(app)).setup().get();
        Host.tap(screen.findViewById(com.dradevio.orderdetection.R.id.start_test));
        for (int i = 0; i < 300 && screen.getNetClient() == null; i++) Host.settle(1);
        // The run's fixed step waits are cut, so that it ends within the test.
        screen.getNetClient().setDelaySeconds(0);
        screen.getNetClient().setLongDelaySeconds(0);
        ListView list = screen.findViewById(com.dradevio.orderdetection.R.id.list_view);
        for (int i = 0; i < 400 && !rows(list).contains("闹钟和提醒权限 已开启"); i++) Host.settle(1);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.contains("系统通知权限 已开启") && rows.contains("闹钟和提醒权限 已开启")
                && rows.contains("禁止电池优化权限 已开启"));
        assertTrue(rows.toString(), rows.get(1).endsWith("位置获取是否正常 正常"));
    }

    /** The self-test's rows (a row a group of checks), each as the texts it shows joined by spaces. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            rows.add(String.join(" ", Host.texts(list.getAdapter().getView(r, null, list))));
        }
        return rows;
    }
}
