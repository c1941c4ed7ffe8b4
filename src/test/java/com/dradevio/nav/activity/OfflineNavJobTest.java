package com.dradevio.nav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.grouporder.QuickIndentInformationActivity;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** An order page's navigation asks how to navigate, and the app's own navigation opens on the way from the
 * driver to the pickup and plans the route between them on its map. */
@RunWith(RobolectricTestRunner.class)
public class OfflineNavJobTest {

    @Test
    public void inAppNavigationPlansRouteFromTheDriverToThePickup() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        LatLng start = new LatLng(34.7466, 113.6587); // the phone was last located at the railway station
        app.getLocalBean().setLatLng(start);
        Host.signIn(app, server, "13900000022");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000022", "uu_freight_order_grab", order.orderId));
        Intent detail = RouteRegistry.createIntentForPath(app, "/worker/quick_order_detail").putExtra("order", order.orderId);
        QuickIndentInformationActivity page = Robolectric.buildActivity(QuickIndentInformationActivity.class, detail).setup().get();
        Host.settle(20);

        Host.tap(page.findViewById(Host.id(app, "btn_navigation")));
        Host.settle(1);
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("[]", Host.hidden(choice).toString());
        Host.tap(Host.withText(choice, "\u5185\u7f6e\u5bfc\u822a"));
        Intent nav = Host.nextStarted(app);
        while (nav != null && !OfflineNavActivity.class.getName().equals(nav.getComponent().getClassName())) nav = Host.nextStarted(app);
        assertNotNull(nav);
        OfflineNavActivity screen = Robolectric.buildActivity(OfflineNavActivity.class, nav).setup().get();
        Host.settle(5);
        assertEquals("[]", Host.hidden(screen.getWindow().getDecorView()).toString());
        assertTrue(screen.findViewById(Host.id(app, "map_view")).getHeight() > 0);
        server.stop();

        List<Polyline> lines = Host.drawn(screen.getWindow().getDecorView(), Polyline.class);
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        assertTrue(points.size() >= 2);
        assertEquals(start.latitude, points.get(0).latitude, 1e-9);
        assertEquals(start.longitude, points.get(0).longitude, 1e-9);
        assertEquals(order.fromAt[1], points.get(points.size() - 1).latitude, 1e-9);
        assertEquals(order.fromAt[0], points.get(points.size() - 1).longitude, 1e-9);
    }
}
