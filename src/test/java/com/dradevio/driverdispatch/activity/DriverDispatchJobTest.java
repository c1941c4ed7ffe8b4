package com.dradevio.driverdispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import com.dradevio.dispatch.DispatchDialogActivity;
import com.dradevio.dispatch.DispatchNetDialogActivity;
import com.dradevio.homehall.activity.MainVoiceActivity;
import com.dradevio.service.normal.NormalJobService;
import com.dradevio.util.IntentRouter;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.service.LocationService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** A zone task the dispatcher sends shows on the dispatch page (the map itself draws nothing here), receiving it reaches the backend,
 * a fix inside its zone reports the arrival, and fixes outside it the departure; with no task, 申请调度 asks the dispatcher for one. */
public class DriverDispatchJobTest extends BackendPerClass {
    /** The driver signs in, and the dispatcher then sends them to a zone (its point "longitude,latitude"). */
    private static Backend.DispatchTask signedInWithTask(BaseApplication app, String phone) throws Exception {
        Host.signIn(app, server, phone);
        return server.backend().addDispatchTask(server.backend().drivers.get(phone), "Erqi Square", "113.66,34.75");
    }

    @Test
    public void newDispatchTaskShowsAndReceivingItMovesIt() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend.DispatchTask task = signedInWithTask(app, "13900000021");

        DriverDispatchMapActivity page = Robolectric.buildActivity(DriverDispatchMapActivity.class,
                IntentRouter.createDriverDispatchMap(app)).setup().get();
        Host.settle(30);
        View root = page.getWindow().getDecorView();
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("\u60a8\u6709\u4e00\u4e2a\u65b0\u8c03\u5ea6\u4efb\u52a1\u5f85\u63a5\u6536"));
        // The panel's lines stand one below another: the state line ends above the time limit and 接收任务.
        int[] state = new int[2], accept = new int[2];
        page.findViewById(Host.id(app, "ll_dispatch_state")).getLocationInWindow(state);
        page.findViewById(Host.id(app, "tv_accept_task")).getLocationInWindow(accept);
        assertTrue(accept[1] >= state[1] + page.findViewById(Host.id(app, "ll_dispatch_state")).getHeight() + page.findViewById(Host.id(app, "ll_time_limit")).getHeight());

        Host.tap(page.findViewById(app.getResources().getIdentifier("tv_accept_task", "id", app.getPackageName())));
        Host.settle(30);
        assertEquals(2, task.status);
        shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("on the way to the zone"));
        // The panel's lines follow the state: the new task's time limit is gone, the state line shows on its colour.
        assertFalse(shown.toString(), shown.contains("receive within 5 minutes"));
        assertTrue(page.findViewById(Host.id(app, "ll_dispatch_state")).getHeight() > 0);
        assertTrue(Host.hidden(root).toString(), Host.hidden(root).isEmpty());

        // The driver drives into the zone: the location service's next wake-up takes the phone's fix there, and the
        // app has its job service report the arrival.
        Host.locatedAt(app, 34.75, 113.66);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Intent start = null;
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) if (i.getIntExtra("Command", 0) == 2) start = i;
        LocationService service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1).get();
        ShadowAlarmManager alarms = Shadows.shadowOf(service.getSystemService(AlarmManager.class));
        wakeUpsReport(app, alarms, 1, task, 6);
        Host.tap(page.findViewById(Host.id(app, "iv_refresh")));
        Host.settle(30);
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("arrived in the zone"));
        // The page waits the stand-in's 10 minutes for pushed orders, counted from the arrival (the backend's time is the
        // JVM's clock, the app's its start-up SysTime plus Robolectric's clock, which the wake-up's idle put a minute ahead).
        assertTrue(Host.texts(root).toString(), Host.texts(root).stream().anyMatch(t -> t.matches("\u7b49\u5f85\u7cfb\u7edf\u63a8\u5355\u4e2d\uff1a\u5269\u4f59(8|9|10)\u5206\u949f")));

        // The driver leaves the zone: two fixes outside it report the departure, the task is on the way again, and a
        // later entry arrives again.
        Host.locatedAt(app, 34.76, 113.66);
        wakeUpsReport(app, alarms, 2, task, 2);
        Host.tap(page.findViewById(Host.id(app, "iv_refresh")));
        Host.settle(30);
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("on the way to the zone"));
        Host.locatedAt(app, 34.75, 113.66);
        wakeUpsReport(app, alarms, 1, task, 6);
    }

    /** The location service's next wake-ups (a minute apart) take the phone's fix, and the app has its job service
     * report what the zone's fence saw: the task then has that status. */
    private static void wakeUpsReport(BaseApplication app, ShadowAlarmManager alarms, int wakeUps, Backend.DispatchTask task, int status) throws Exception {
        for (int i = 0; i < wakeUps; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            Host.settle(5);
        }
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(18);
        assertNotNull(job);
        Robolectric.buildService(NormalJobService.class).create().get().onStartJob(new JobParameters(null, null, 18,
                job.getExtras(), null, null, 0, false, false, false, null, null, null));
        for (int i = 0; i < 300 && task.status != status; i++) Host.settle(1);
        assertEquals(status, task.status);
    }

    /** The dispatcher withdraws the task that the page showed: opened again, the page shows it over (no failure), and
     * its refresh then shows the zones. */
    @Test
    public void withdrawnTaskEndsAndTheZonesShow() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend.DispatchTask task = signedInWithTask(app, "13900000024");
        Robolectric.buildActivity(DriverDispatchMapActivity.class, IntentRouter.createDriverDispatchMap(app)).setup().pause().stop().destroy();
        Host.settle(30);
        server.backend().withdrawDispatchTask(task);

        DriverDispatchMapActivity page = Robolectric.buildActivity(DriverDispatchMapActivity.class,
                IntentRouter.createDriverDispatchMap(app)).setup().get();
        Host.settle(30);
        View root = page.getWindow().getDecorView();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("task over"));
        Host.tap(page.findViewById(Host.id(app, "iv_refresh")));
        Host.settle(30);
        assertTrue(Host.texts(root).toString(), Host.texts(root).stream().anyMatch(t -> t.startsWith("\u9884\u4f30\u5355\u91cf")));
        assertFalse(Host.texts(root).toString(), Host.texts(root).contains("task over"));
    }

    /** A driver with no task in a city where the dispatcher works (the legacy main fetched the city's switches) sees
     * the zones and asks for one: the page then counts down the dispatcher's deadline. */
    @Test
    public void requestDispatchIsAnsweredWithItsDeadline() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().dispatchCities.add("Zhengzhou");
        Host.locatedAt(app, 34.7536, 113.6654); // the phone is at Erqi Square
        Host.signIn(app, server, "13900000023");
        Robolectric.buildActivity(MainVoiceActivity.class, RouteRegistry.createIntentForPath(app, "/homeHall/main_voice")).setup();
        Host.settle(20);

        DriverDispatchMapActivity page = Robolectric.buildActivity(DriverDispatchMapActivity.class,
                IntentRouter.createDriverDispatchMap(app)).setup().get();
        Host.settle(20);
        View root = page.getWindow().getDecorView();
        // The first zone shows its distance from the phone; the map below takes the page's height down to its bottom.
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("6.28km | Zhengdong CBD"));
        View map = page.findViewById(Host.id(app, "map_view"));
        int[] at = new int[2];
        map.getLocationInWindow(at);
        assertEquals(root.getHeight(), at[1] + map.getHeight());
        Host.tap(Host.withText(root, "\u7533\u8bf7\u8c03\u5ea6"));
        Host.settle(20);
        String userId = server.backend().drivers.get("13900000023").userId;
        assertTrue(server.backend().dispatchApplies.containsKey(userId));
        assertTrue(Host.texts(root).toString(), Host.texts(root).stream().anyMatch(t -> t.matches("\u7b49\u5f85\u7cfb\u7edf\u8c03\u5ea6\u4e2d\uff1a\u5269\u4f59(9|10)\u5206\u949f")));
    }

    /** The dispatch task: the hall's notice opens the task by its number, the dialog shows the zone with its
     * distance from the phone (located while the legacy main was open), and its confirm button receives the task. */
    @Test
    public void dispatchTaskDialogShowsTheZoneAndConfirmReceivesIt() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.locatedAt(app, 34.7466, 113.6587); // the phone is at the railway station
        Backend.DispatchTask task = signedInWithTask(app, "13900000022");
        Robolectric.buildActivity(MainVoiceActivity.class, RouteRegistry.createIntentForPath(app, "/homeHall/main_voice")).setup();
        Host.settle(20);
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }

        Robolectric.buildActivity(DispatchNetDialogActivity.class, IntentRouter.createDispatchNetTask(app, task.taskNum)).setup();
        Intent next = Host.nextStarted(app);
        assertEquals(DispatchDialogActivity.class.getName(), next.getComponent().getClassName());
        DispatchDialogActivity dialog = Robolectric.buildActivity(DispatchDialogActivity.class, next).setup().get();
        Host.settle(30);
        View root = dialog.getWindow().getDecorView();
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("Erqi Square"));
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("0.40\nkm"));
        assertTrue(dialog.findViewById(Host.id(app, "dispatch_map")).getHeight() > 0);

        Host.tap(Host.withText(root, "\u786e\u5b9a"));
        Host.settle(30);
        assertEquals(2, task.status);
        assertTrue(dialog.isFinishing());
    }
}
