package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Host.id;
import static start.Host.withText;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** An order offered to the platform shows its transfer page, and cancelling the transfer reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderTransferJobTest {
    @Test
    public void transferShowsAndCancellingItKeepsTheOrder() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000016");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000016", "uu_freight_order_grab", order.orderId));
        assertEquals(1, Host.call(server, "13900000016", "3031", order.orderId, "1", "3.00", "0", "busy", "1"));

        Intent intent = IntentRouter.createOrderTransfer(app, order.orderId);
        OrderTransferActivity page = Robolectric.buildActivity(OrderTransferActivity.class, intent).setup().get();
        Host.settle(20);
        List<String> shown = Host.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("\u8f6c\u5355\u5230\u5e73\u53f0"));
        assertEquals("[]", Host.hidden(page.getWindow().getDecorView()).toString());

        Host.tap(page.findViewById(id(app, "transfer_platform_view")).findViewById(id(app, "tv_cancel")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sure = withText(dialog.findViewById(id(app, "dialog_linear_btn")), "\u53d6\u6d88\u8f6c\u5355");
        Host.tap(sure);
        Host.settle(20);
        assertFalse(server.backend().transfers.containsKey(order.orderId));
        assertEquals(server.backend().drivers.get("13900000016").userId, order.driver);
        assertTrue(page.isFinishing());
    }
}
