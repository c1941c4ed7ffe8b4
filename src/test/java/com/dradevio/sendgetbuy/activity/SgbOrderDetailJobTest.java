package com.dradevio.sendgetbuy.activity;

import static org.junit.Assert.assertEquals;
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

/** Job 17: a taken send/get/buy order opens on its detail page, and "arrived at pickup" reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class SgbOrderDetailJobTest {
    @Test
    public void takenOrderShowsAndArrivingReachesTheBackend() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000017");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000017", "uu_freight_order_grab", order.orderId));

        Intent intent = RouteRegistry.createIntentForPath(app, "/sendgetbuy/send_get_buy_detail").putExtra("order", order.orderId);
        SgbOrderDetailActivity page = Robolectric.buildActivity(SgbOrderDetailActivity.class, intent).setup().get();
        Host.settle(20);
        View root = page.getWindow().getDecorView();
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("Erqi Square"));
        // The step buttons check the device's location first: it is on and the app may use it.
        android.location.LocationManager location = app.getSystemService(android.location.LocationManager.class);
        org.robolectric.Shadows.shadowOf(location).setLocationEnabled(true);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        View button = page.findViewById(app.getResources().getIdentifier("ll_right_button", "id", app.getPackageName()));
        button.findViewById(app.getResources().getIdentifier("item0", "id", app.getPackageName())).performClick();
        Host.settle(20);
        assertEquals(2, order.state);
        assertTrue(Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
    }
}
