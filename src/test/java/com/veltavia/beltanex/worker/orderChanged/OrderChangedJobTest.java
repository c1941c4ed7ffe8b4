package com.veltavia.beltanex.worker.orderChanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.push.PushIntakeJobTest;
import com.dradevio.freight.push.UuJpushMessageReceiver;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 20: a push saying the driver's order changed fetches the order and shows it on the changed-order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderChangedJobTest {
    @Test
    public void orderChangedPushShowsTheOrderAndWaitingClosesIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000220");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        Backend.Req grab = new Backend.Req();
        grab.action = "uu_freight_order_grab";
        server.backend().sessions.forEach((token, phone) -> grab.token = phone.equals("13900000220") ? token : grab.token);
        grab.args.add(order.orderId);
        assertEquals(1, server.backend().dispatch(grab).state);

        new UuJpushMessageReceiver().onMessage(app, PushIntakeJobTest.push("m-50", "{\"InfoType\":50,\"OrderID\":\""
                + order.orderId + "\",\"ServiceType\":2,\"BusinessCodeType\":10,\"MsgTitle\":\"Order changed\"}"));
        Intent next = Host.nextStarted(app);
        assertEquals(OrderChangedActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(OrderChangedActivity.class, next).setup().get();
        List<String> shown = Host.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Erqi Square"));
        page.findViewById(id(app, "tv_wait_start")).performClick();
        assertTrue(page.isFinishing());
    }
}
