package com.veltavia.beltanex.worker.forceAssign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.withText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 20: an order the dispatcher assigns pops up on its own page, and "go now" confirms it to the backend. */
@RunWith(RobolectricTestRunner.class)
public class AssignedOrderJobTest {
    @Test
    public void assignedOrderPopsUpAndGoingNowTakesIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000020");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        server.backend().assigned.put(order.orderId, server.backend().drivers.get("13900000020").userId);

        new OrderComeLauncher(app).routeOrder("", order.orderId, "", 0, null);
        Intent next = Host.nextStarted(app);
        assertEquals(NewOrderComeActivity.class.getName(), next.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(NewOrderComeActivity.class, next).setup().get();
        View root = popup.getWindow().getDecorView();
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("\u73b0\u5728\u51fa\u53d1"));
        withText(root, "\u73b0\u5728\u51fa\u53d1").performClick();

        Host.runLocationTask(app, 12);
        Host.settle(30);
        assertEquals(1, order.state);
        assertEquals(server.backend().drivers.get("13900000020").userId, order.driver);
    }
}
