package com.veltavia.beltanex.worker.smartAssign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.push.PushIntakeJobTest;
import com.dradevio.freight.push.UuJpushMessageReceiver;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** A smart-assign push fetches the order and opens it on the smart-assign page, and "go now" takes it. */
@RunWith(RobolectricTestRunner.class)
public class SmartAssignJobTest {
    @Test
    public void smartAssignPushOpensTheOrderAndGoingNowTakesIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000120");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        server.backend().assigned.put(order.orderId, server.backend().drivers.get("13900000120").userId);

        new UuJpushMessageReceiver().onMessage(app, PushIntakeJobTest.push("m-46", "{\"InfoType\":46,\"OrderID\":\""
                + order.orderId + "\",\"ServiceType\":2,\"BusinessCodeType\":10,\"PushTime\":\"2026-01-01 10:00:00\",\"CountDown\":30}"));
        Intent next = Host.nextStarted(app);
        assertEquals(SmartAssignActivity.class.getName(), next.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(SmartAssignActivity.class, next).setup().get();
        View root = popup.getWindow().getDecorView();
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("Zhengzhou University"));
        Host.tap(popup.findViewById(Host.id(app, "tv_now_start")));

        Host.runLocationTask(app, 12);
        Host.settle(30);
        assertEquals(1, order.state);
        assertEquals(server.backend().drivers.get("13900000120").userId, order.driver);
    }
}
