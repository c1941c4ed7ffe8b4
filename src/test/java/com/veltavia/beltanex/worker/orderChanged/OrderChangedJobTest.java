package com.veltavia.beltanex.worker.orderChanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.push.PushIntakeJobTest;
import com.dradevio.freight.push.UuJpushMessageReceiver;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** A push saying the driver's order changed fetches the order and shows it on the changed-order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderChangedJobTest {
    private static StandInServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Host.startBackend();
    }

    @Test
    public void orderChangedPushShowsTheOrderAndWaitingClosesIt() throws Exception {
        Activity page = changedPage("13900000220", null);
        // The address rows show where the order starts and where it goes.
        List<String> shown = Host.texts(page.findViewById(Host.id(page.getApplication(), "orderAddressView")));
        assertTrue(shown.toString(), shown.contains("Erqi Square") && shown.contains("Zhengzhou University"));
        assertEquals("[]", Host.hidden(page.getWindow().getDecorView()).toString());
        // The 地图 tab shows the order's map.
        Host.tap(Host.withText(page.getWindow().getDecorView(), "地图"));
        Host.settle(1);
        assertTrue(page.findViewById(Host.id(page.getApplication(), "fl_order_map_view")).getHeight() > 0);
        // 稍后出发 keeps its whole line below the order's details.
        TextView wait = (TextView) Host.withText(page.getWindow().getDecorView(), "稍后出发");
        assertTrue(wait.getHeight() + "px", wait.getHeight() >= wait.getPaddingTop() + wait.getPaddingBottom() + wait.getLineHeight());
        Host.tap(wait);
        assertTrue(page.isFinishing());
    }

    @Test
    public void actionButtonAnswersTheChangeAndOpensMessagesToTheSender() throws Exception {
        Activity page = changedPage("13900000221", new Backend.Change(20, "Message the sender", 1, 3));
        View action = Host.withText(page.getWindow().getDecorView(), "Message the sender");
        Host.tap(action);
        Intent sms = Host.nextStarted(page.getApplication());
        assertTrue(String.valueOf(sms), sms != null && String.valueOf(sms.getData()).contains("13000000001"));
        String orderId = server.backend().changeAnswers.keySet().iterator().next();
        assertEquals(Integer.valueOf(3), server.backend().changeAnswers.get(orderId));
        assertTrue(!server.backend().changes.containsKey(orderId) && page.isFinishing());
    }

    @Test
    public void actionButtonCancelsTheChangedOrderOnConfirm() throws Exception {
        Backend.Change cancel = new Backend.Change(10, "Cancel the order", 0, 0);
        Activity page = changedPage("13900000222", cancel);
        Host.tap(Host.withText(page.getWindow().getDecorView(), "Cancel the order"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Host.tap(Host.withText(confirm.getWindow().getDecorView(), "确定"));
        Host.settle(20);
        assertTrue(!server.backend().changes.containsValue(cancel) && page.isFinishing());
        assertTrue(server.backend().orders.values().stream().anyMatch(o -> o.canceledBy != null && o.driver == null));
    }

    /** The driver grabs an order that then gets the given change, and the changed-order push opens its page. */
    private static Activity changedPage(String phone, Backend.Change change) throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, phone);
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, phone, "uu_freight_order_grab", order.orderId));
        if (change != null) {
            server.backend().changes.put(order.orderId, change);
        }

        new UuJpushMessageReceiver().onMessage(app, PushIntakeJobTest.push("m-50-" + phone, "{\"InfoType\":50,\"OrderID\":\""
                + order.orderId + "\",\"ServiceType\":2,\"BusinessCodeType\":10,\"MsgTitle\":\"Order changed\"}"));
        Intent next = Host.nextStarted(app);
        assertEquals(OrderChangedActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderChangedActivity.class, next).setup().get();
    }
}
