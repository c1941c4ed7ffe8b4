package com.dradevio.sendgetbuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;

import start.Host;

/** Job 17: a taken send/get/buy order opens on its detail page and goes through its steps on the backend, up to the
 * finish with the receiver's code typed on the code keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SgbOrderDetailJobTest {
    @Test
    public void takenOrderIsFinishedWithTheReceiversCode() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000017");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000017", "uu_freight_order_grab", order.orderId));

        Intent intent = RouteRegistry.createIntentForPath(app, "/sendgetbuy/send_get_buy_detail").putExtra("order", order.orderId);
        ActivityController<SgbOrderDetailActivity> controller = Robolectric.buildActivity(SgbOrderDetailActivity.class, intent).setup();
        SgbOrderDetailActivity page = controller.get();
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
        // The goods' photo is taken (picked up); the receiver is contacted by text message and, back from it, the driver
        // arrives; "finish" asks for the signing photos (the self-no-sign page, job 16, hands back its result), then the
        // code keyboard: a wrong code is refused, the receiver's finishes the order.
        View step = button.findViewById(Host.id(app, "item0"));
        step.performClick();
        Host.photoTaken(app, page, "goods");
        Host.settle(30);
        assertEquals(3, order.state);
        step.performClick();
        Host.nextStarted(app);
        controller.pause().resume();
        Host.settle(20);
        assertTrue(Host.texts(root).contains("\u5230\u8fbe\u6536\u8d27\u5730"));
        step.performClick();
        Host.settle(20);
        assertTrue(Host.texts(root).contains("\u5b8c\u6210\u8ba2\u5355"));
        step.performClick();
        Intent sign = Host.nextStarted(app);
        shadowOf(page).receiveResult(sign, Activity.RESULT_OK, null);
        Host.settle(20);
        Host.finishWithReceiversCode(app, order, root);
    }
}
