package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;

import backend.Backend;

import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BackendPerClass;
import start.Host;

/** The order side pages, each tested in its own class (the app starts once a JVM): a driver signed in
 * with a taken order, and a camera that hands back a picture file. */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderSidePage extends BackendPerClass {
    protected BaseApplication app;
    protected Backend.Order order;

    @Before
    public void signInWithATakenOrder() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000116");
        order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000116", "uu_freight_order_grab", order.orderId));
    }
}
