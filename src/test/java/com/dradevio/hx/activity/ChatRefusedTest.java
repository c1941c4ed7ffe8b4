package com.dradevio.hx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

/** The chat relay's error path: an order the driver does not hold names no customer to chat with. */
@RunWith(RobolectricTestRunner.class)
public class ChatRefusedTest {

    @Test
    public void anotherDriversOrderOpensNoChat() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000025");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou Zoo", 20.0);
        order.state = 1;
        order.driver = server.backend().addDriver("13900000026", "abc12345").userId;

        Activity relay = Robolectric.buildActivity(IMDispatchActivity.class,
                IntentRouter.createImDispatchDefault(app, 1, order.orderId, "", "")).setup().get();
        Host.settle(10);
        server.stop();

        assertTrue(relay.isFinishing());
        assertEquals("no chat for this order", ShadowToast.getTextOfLatestToast());
    }
}
