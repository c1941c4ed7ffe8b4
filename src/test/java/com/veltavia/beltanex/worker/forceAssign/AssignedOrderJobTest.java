package com.veltavia.beltanex.worker.forceAssign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.baidu.mapapi.model.LatLng;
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

/** An order the dispatcher recommends is pushed (InfoType 32), loaded and shown on its own page (not the bare
 * "you have a recommended order" prompt) with its start, its destination and their distances, and "go now" confirms
 * it to the backend. */
@RunWith(RobolectricTestRunner.class)
public class AssignedOrderJobTest {
    @Test
    public void recommendedOrderPopsUpWithTheOrderAndGoingNowTakesIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getLocalBean().setLatLng(new LatLng(34.7466, 113.6587)); // the phone was last located at the railway station
        Host.signIn(app, server, "13900000020");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        server.backend().assigned.put(order.orderId, server.backend().drivers.get("13900000020").userId);

        new UuJpushMessageReceiver().onMessage(app, PushIntakeJobTest.push("m-32", "{\"InfoType\":32,\"OrderID\":\""
                + order.orderId + "\",\"BusinessCodeType\":10,\"MsgTitle\":\"Recommended order\"}"));
        Intent next = Host.nextStarted(app);
        assertEquals(NewOrderComeActivity.class.getName(), next.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(NewOrderComeActivity.class, next).setup().get();
        List<String> shown = Host.texts(popup.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Erqi Square", "Zhengzhou University", "28.50")));
        assertTrue(shown.toString(), shown.indexOf("Erqi Square") < shown.indexOf("Zhengzhou University"));
        assertEquals(shown.toString(), 2, shown.stream().filter(t -> t.matches("\\d+\\.\\d\\d\nkm")).count());
        // The 地图 tab shows the order's map in the popup's free height.
        Host.tap(Host.withText(popup.getWindow().getDecorView(), "\u5730\u56fe"));
        Host.settle(1);
        View map = popup.findViewById(Host.id(app, "fl_order_map_view"));
        assertTrue(map.getHeight() + "px", map.getHeight() > 0);
        Host.tap(popup.findViewById(Host.id(app, "tv_now_start")));

        Host.runLocationTask(app, 12);
        Host.settle(30);
        assertEquals(1, order.state);
        assertEquals(server.backend().drivers.get("13900000020").userId, order.driver);
    }
}
