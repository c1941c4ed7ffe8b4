package com.dradevio.freight.homeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** A grab refused: an order another driver took meanwhile is not grabbed; the page stays open with the backend's answer. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTakenTest {
    @Test
    public void orderTakenMeanwhileKeepsPageOpenWithBackendsAnswer() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 36.5);
        Host.signIn(app, server, "13900000017");
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class,
                IntentRouter.createSpeakOrder(app, null, order.orderId)).setup().get();
        Host.settle(20);
        order.state = 1;
        order.driver = "another driver";

        GrabOrderJobTest.slide(detail.findViewById(app.getResources().getIdentifier("btn_grab", "id", app.getPackageName())));
        Host.settle(20);
        assertEquals("order already taken", ShadowToast.getTextOfLatestToast());
        assertEquals("another driver", order.driver);
        assertFalse(detail.isFinishing());
        server.stop();
    }
}
