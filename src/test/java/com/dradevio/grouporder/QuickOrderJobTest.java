package com.dradevio.grouporder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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

/** A taken quick (group) order opens on its detail page with its phones and the customer's note and goes
 * through its steps on the backend, the pickup photo kept on the order, up to the finish with the receiver's code
 * typed on the code keyboard. */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderJobTest {
    @Test
    public void takenOrderIsFinishedWithTheReceiversCode() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000019");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        order.note = "Ring twice";
        assertEquals(1, Host.call(server, "13900000019", "uu_freight_order_grab", order.orderId));

        Intent intent = RouteRegistry.createIntentForPath(app, "/worker/quick_order_detail").putExtra("order", order.orderId);
        QuickIndentInformationActivity page = Robolectric.buildActivity(QuickIndentInformationActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        Host.settleUntil(() -> Host.texts(root).contains("Erqi Square"));
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("Erqi Square") && shown.contains("\u5907\u6ce8\uff1aRing twice"));
        assertTrue(shown.toString(), shown.contains("\u53d6\u8d27\u7535\u8bdd 13000000001") && shown.contains("\u6536\u8d27\u7535\u8bdd 13000000002"));

        // The customer clears the note: the page refreshed after the step shows no note row.
        order.note = "";
        Host.tap(page.findViewById(Host.id(app, "tv_submit")));
        Host.settleUntil(() -> Host.texts(root).contains("\u5df2\u5230\u8fbe\u53d6\u8d27\u5730"));
        assertEquals(2, order.state);
        assertFalse(page.findViewById(Host.id(app, "tv_user_note")).isShown());
        shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("\u5df2\u5230\u8fbe\u53d6\u8d27\u5730"));
        // The pickup photo is kept on the order (3086) and the goods are picked up; at the receiver the code dialog's
        // keyboard refuses a wrong code, and the receiver's finishes the order.
        Host.tap(Host.withText(root, "\u62cd\u7167\u53d6\u8d27"));
        Host.photoTaken(app, page, "goods");
        Host.settleUntil(() -> Host.texts(root).contains("\u5230\u8fbe\u6536\u8d27\u5730"));
        assertTrue(server.backend().orderFiles.get(order.orderId).get(0).endsWith("goods.jpg"));
        assertEquals(3, order.state);
        assertEquals("[]", Host.hidden(root).toString());
        Host.tap(Host.withText(root, "\u5230\u8fbe\u6536\u8d27\u5730"));
        Host.settleUntil(() -> Host.texts(root).contains("\u8f93\u5165UU\u786e\u8ba4\u7801"));
        Host.tap(Host.withText(root, "\u8f93\u5165UU\u786e\u8ba4\u7801"));
        Host.settle(20);
        Host.finishWithReceiversCode(app, order, root);
    }
}
