package com.dradevio.hx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.util.IntentRouter;
import com.hyphenate.chat.EMClient;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 23: from a going order the driver opens the chat with its customer; a message the driver sends shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatJobTest {

    @Test
    public void driverMessageShowsInCustomerConversation() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000023");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 30.0);
        order.state = 1;
        order.driver = server.backend().drivers.get("13900000023").userId;

        // As an order screen's chat button does (OrderUtilsFacade.openConversation).
        Robolectric.buildActivity(IMDispatchActivity.class,
                IntentRouter.createImDispatchDefault(app, 1, order.orderId, "", "")).setup();
        Intent chat = Host.nextStarted(app);
        assertEquals(DriverChatActivity.class.getName(), chat.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DriverChatActivity.class, chat).setup().get();
        Host.settle(2);

        View root = screen.getWindow().getDecorView();
        find(root, EditText.class).setText("On my way, ten minutes");
        Host.tap(find(root, Button.class));
        Host.settle(2);
        server.stop();

        assertTrue(Host.texts(root).contains("On my way, ten minutes"));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("c" + order.senderPhone).getAllMessages().size());
    }
}
