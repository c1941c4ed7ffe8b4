package com.dradevio.waithelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** A taken wait-help order opens on its detail page, each step button moves the order on the backend, and the
 * receiver's code typed on the code keyboard finishes it; the page shows the customer's note, the queue time and,
 * before the service starts, its length, then its countdown. */
@RunWith(RobolectricTestRunner.class)
public class WaitOrderJobTest {
    @Test
    public void takenOrderIsFinishedWithTheReceiversCode() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000018");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        // A queueing order (send type 4) with its service length, queue time and the customer's note.
        order.sendType = 4;
        order.serviceMinutes = 90;
        order.lineUpTime = "10:00-11:30";
        order.note = "Bring a chair";
        assertEquals(1, Host.call(server, "13900000018", "uu_freight_order_grab", order.orderId));

        Intent intent = RouteRegistry.createIntentForPath(app, "/waitHelpOrder/wait_order_detail").putExtra("order", order.orderId);
        WaitOrderDetailActivity page = Robolectric.buildActivity(WaitOrderDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        Host.settleUntil(() -> Host.texts(root).contains("Bring a chair"));
        assertTrue(page.findViewById(Host.id(app, "order_map")).getHeight() > 0);
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("\u8054\u7cfb\u5ba2\u6237"));
        assertTrue(shown.toString(), shown.contains("Bring a chair") && shown.contains("\u6392\u961f\u65f6\u95f4")
                && shown.contains("10:00-11:30"));
        // Contacting the customer first (a phone call, on the dialer) unlocks the step button.
        int rightButton = Host.id(app, "ll_right_button");
        Host.tap(page.findViewById(rightButton));
        Intent call = Host.nextStarted(app);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        Host.settleUntil(() -> Host.texts(root).contains("\u73b0\u5728\u51fa\u53d1"));
        assertTrue(Host.texts(root).contains("\u73b0\u5728\u51fa\u53d1"));
        // The customer clears the note: the page refreshed after the step shows no note row.
        order.note = "";
        Host.tap(page.findViewById(rightButton));
        Host.settleUntil(() -> Host.texts(root).contains("\u6211\u5df2\u5230\u8fbe"));
        assertEquals(2, order.state);
        assertFalse(page.findViewById(Host.id(app, "tv_order_remark")).isShown());
        assertTrue(Host.texts(root).contains("\u6211\u5df2\u5230\u8fbe"));
        // Arrived, the service starts (the in-service page, with its own button), and "complete service" opens the code
        // dialog with its keyboard: a wrong code is refused, the receiver's finishes the order.
        for (String next : new String[] {"\u5f00\u59cb\u670d\u52a1", "\u5b8c\u6210\u670d\u52a1"}) {
            Host.tap(page.findViewById(rightButton));
            Host.settleUntil(() -> Host.texts(root).contains(next));
            assertTrue(Host.texts(root).toString(), Host.texts(root).contains(next));
            // Before the service starts, its countdown shows the service length.
            assertTrue(next.equals("\u5b8c\u6210\u670d\u52a1") || Host.texts(root).contains("01:30:00"));
            assertEquals("[]", Host.hidden(root).toString());
        }
        // In service, the timer counts down from the service's 90 minutes, with no "ending soon" warning.
        TextView timer = page.findViewById(Host.id(app, "service_count_down"));
        String left = timer.getText().toString();
        Host.settle(20);
        assertTrue(left + " then " + timer.getText(), left.compareTo("01:29:00") > 0 && left.compareTo("01:30:00") <= 0
                && timer.getText().toString().compareTo(left) < 0);
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("\u670d\u52a1\u5012\u8ba1\u65f6")
                && !Host.texts(root).toString().contains("\u670d\u52a1\u5373\u5c06\u7ed3\u675f"));
        Host.tap(page.findViewById(rightButton));
        Host.settle(20);
        Host.finishWithReceiversCode(app, order, root);
    }
}
