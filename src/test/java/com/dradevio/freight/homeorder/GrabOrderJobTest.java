package com.dradevio.freight.homeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

/** Job 7: a pushed order opens the grab page by its id, which loads and shows the order; sliding grabs it. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderJobTest {
    @Test
    public void pushedOrderShowsAndSlideGrabsIt() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 36.5);
        Host.signIn(app, server, "13900000007");
        Intent open = IntentRouter.createSpeakOrder(app, null, order.orderId);
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, open).setup().get();
        Host.settle(20);
        View content = detail.getWindow().getDecorView();
        assertTrue(Host.texts(content).containsAll(java.util.Arrays.asList("Erqi Square", "Zhengzhou East Station")));

        slide(detail.findViewById(app.getResources().getIdentifier("btn_grab", "id", app.getPackageName())));
        Host.settle(20);
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, order.state);
        assertEquals(server.backend().drivers.get("13900000007").userId, order.driver);
        assertTrue(detail.isFinishing());
        server.stop();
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
