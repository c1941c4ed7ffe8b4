package com.dradevio.driverdispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 21: a zone task the dispatcher sends shows on the dispatch page (the map itself draws nothing here), and receiving it reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class DriverDispatchJobTest {
    @Test
    public void newDispatchTaskShowsAndReceivingItMovesIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000021");
        Backend.DispatchTask task = server.backend().addDispatchTask(server.backend().drivers.get("13900000021"),
                "Erqi Square", "34.75,113.66");

        DriverDispatchMapActivity page = Robolectric.buildActivity(DriverDispatchMapActivity.class,
                IntentRouter.createDriverDispatchMap(app)).setup().get();
        Host.settle(30);
        View root = page.getWindow().getDecorView();
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("\u60a8\u6709\u4e00\u4e2a\u65b0\u8c03\u5ea6\u4efb\u52a1\u5f85\u63a5\u6536"));

        page.findViewById(app.getResources().getIdentifier("tv_accept_task", "id", app.getPackageName())).performClick();
        Host.settle(30);
        assertEquals(2, task.status);
        shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("on the way to the zone"));
    }
}
