package com.dradevio.freight.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.milanix.beltanex.worker.BaseApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import start.Host;

/** Job N1: a new order pushed through JPush is fetched from the backend and shown over the screen to be spoken. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderPushJobTest {

    @Test
    public void newOrderPushFetchesTheOrderAndShowsIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000042");
        Backend.Order order = server.backend().addOrder("Zhengzhou Zoo", "Henan Museum", 42.0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        new UuJpushMessageReceiver().onMessage(app, PushIntakeJobTest.push("m-3",
                "{\"InfoType\":3,\"OrderID\":\"" + order.orderId + "\",\"NotifyID\":\"1\"}"));
        List<String> shown = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Host.settle(1);
            for (View v : windows.getViews()) shown.addAll(Host.texts(v));
        }
        server.stop();
        assertTrue(shown.toString(), shown.contains("Zhengzhou Zoo") && shown.contains("Henan Museum"));
    }
}
