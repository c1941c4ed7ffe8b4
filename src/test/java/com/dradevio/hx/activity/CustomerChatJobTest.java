package com.dradevio.hx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static start.Host.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity;
import com.dradevio.utils.RouteRegistry;
import com.hyphenate.chat.EMClient;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** From a going order's page (its chat entry, which the city's rules allow) the driver opens the chat with its customer; a message the driver sends shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatJobTest {

    @Test
    public void driverMessageShowsInCustomerConversation() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The city's rules allow chat between customer and driver; the app loads them (1026) at login.
        server.backend().cityRules.put(1, Map.of("IsOpenUserDriverChat", 1));
        Host.signIn(app, server, "13900000023");
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 30.0);
        assertEquals(1, Host.call(server, "13900000023", "uu_freight_order_grab", order.orderId));

        // The order's page and its chat entry.
        Activity page = Robolectric.buildActivity(SgbOrderDetailActivity.class, RouteRegistry.createIntentForPath(app,
                "/sendgetbuy/send_get_buy_detail").putExtra("order", order.orderId)).setup().get();
        Host.settle(20);
        Host.tap(page.findViewById(Host.id(app, "ll_msg")));
        Intent dispatch = shadowOf(page).getNextStartedActivityForResult().intent; // the main screen from the sign-in first
        while (!IMDispatchActivity.class.getName().equals(dispatch.getComponent().getClassName())) {
            dispatch = shadowOf(page).getNextStartedActivityForResult().intent;
        }
        Robolectric.buildActivity(IMDispatchActivity.class, dispatch).setup();
        Intent chat = Host.nextStarted(app);
        while (chat != null && IMDispatchActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = Host.nextStarted(app); // the dispatch page's own start, when its answer comes later than this
        }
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
