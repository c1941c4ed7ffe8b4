package com.dradevio.freight.homeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import backend.Backend;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** A pushed order opens the grab page by its id, which loads and shows the order with its fee and its distances
 * (the device's to the pickup, then to the drop-off); sliding grabs it, unless the driver already runs as many orders
 * as his setting allows. */
public class GrabOrderJobTest extends BackendPerClass {
    /** The signed-in driver's grab page of a pushed order, loaded. */
    private static GrabOrderDetailActivity grabPage(BaseApplication app, String phone, Backend.Order order) throws Exception {
        Host.signIn(app, server, phone);
        Intent open = IntentRouter.createSpeakOrder(app, null, order.orderId);
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, open).setup().get();
        Host.settle(20);
        return detail;
    }

    @Test
    public void pushedOrderShowsAndSlideGrabsIt() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 36.5);
        app.getLocalBean().setLatLng(new LatLng(34.7466, 113.6587)); // the phone was last located at the railway station
        GrabOrderDetailActivity detail = grabPage(app, "13900000007", order);
        View root = detail.getWindow().getDecorView();
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Erqi Square", "Zhengzhou East Station", "36.50")));
        assertEquals(shown.toString(), 2, shown.stream().filter(t -> t.matches("\\d+\\.\\d\\d\nkm")).count());
        assertEquals(List.of(), Host.hidden(root));

        slide(detail.findViewById(Host.id(app, "btn_grab")));
        Host.settle(20);
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, order.state);
        assertEquals(server.backend().drivers.get("13900000007").userId, order.driver);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void grabOverTheDriversLimitIsRefusedAndThePageStays() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().addDriver("13900000027", "abc12345");
        server.backend().drivers.get("13900000027").maxOrders = 1;
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 36.5);
        GrabOrderDetailActivity detail = grabPage(app, "13900000027", order);
        assertEquals(1, Host.call(server, "13900000027", "uu_freight_order_grab",
                server.backend().addOrder("Zhengzhou Zoo", "Henan Museum", 20).orderId));

        slide(detail.findViewById(Host.id(app, "btn_grab")));
        Host.settle(20);
        assertEquals("at most 1 orders at a time", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.state);
        assertFalse(detail.isFinishing());
    }

    /** A phone has its Android ID, and the app's requests still go out: the grab page loads its order. */
    @Test
    public void phoneWithItsAndroidIdLoadsThePushedOrder() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b5d4068");
        Backend.Order order = server.backend().addOrder("Huayuan Road", "Airport", 88);
        List<String> shown = Host.texts(grabPage(app, "13900000017", order).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Huayuan Road", "Airport", "88.00")));
    }

    /** A finger slides the grab button from its left edge to its right edge. */
    public static void slide(View button) throws InterruptedException {
        assertTrue(button.isEnabled());
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth() / 2f, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
        Host.settle(10);
    }
}
