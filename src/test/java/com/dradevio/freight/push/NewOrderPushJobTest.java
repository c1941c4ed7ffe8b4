package com.dradevio.freight.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.homeorder.GrabOrderDetailActivity;
import com.dradevio.orderspeaker.view.SystemDialogNotification;
import com.milanix.beltanex.worker.BaseApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import start.Host;

/** A new order pushed through JPush is fetched from the backend and shown over the screen to be spoken; a tap
 * on it opens the order's page, and the next pushed order shows again. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderPushJobTest {

    @Test
    public void newOrderPushFetchesTheOrderAndShowsIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000042");
        Backend.Order order = server.backend().addOrder("Zhengzhou Zoo", "Henan Museum", 42.0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View banner = banner(app, order, "m-3");
        assertTrue(Host.texts(banner).toString(), Host.texts(banner).contains("Zhengzhou Zoo") && Host.texts(banner).contains("Henan Museum"));
        // A tap on the banner opens the order's page, and a later pushed order shows in the banner again.
        Host.tap(banner);
        Intent page = Host.nextStarted(app);
        assertEquals(GrabOrderDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(order.orderId, page.getStringExtra("orderId"));
        View next = banner(app, server.backend().addOrder("Zhengzhou Station", "Erqi Tower", 35.0), "m-3b");
        server.stop();
        assertTrue(Host.texts(next).toString(), Host.texts(next).contains("Zhengzhou Station"));
    }

    /** The order pushed as a new order (InfoType 3), shown in the banner over the screen (null if none shows). */
    public static View banner(BaseApplication app, Backend.Order order, String id) throws Exception {
        new UuJpushMessageReceiver().onMessage(app, PushIntakeJobTest.push(id,
                "{\"InfoType\":3,\"OrderID\":\"" + order.orderId + "\",\"NotifyID\":\"1\"}"));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (int i = 0; i < 100; i++) {
            Host.settle(1);
            for (View v : windows.getViews()) if (v instanceof SystemDialogNotification && Host.texts(v).contains(order.from)) return v;
        }
        return null;
    }
}
