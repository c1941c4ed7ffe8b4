package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Backend;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.BackendPerClass;
import start.Host;

/** The route plan: the path-plan screen opens on the app's intent and lists the backend's plan over the driver's
 * going orders: a taken order's pickup before its drop-off, a loaded order's drop-off only, each with its distance
 * from the driver. */
public class OrderPathPlanJobTest extends BackendPerClass {
    @Test
    public void planListsPickupBeforeDropOff() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getLocalBean().setLatLng(new LatLng(34.7466, 113.6587)); // the phone was last located at the railway station
        Host.signIn(app, server, "13900000023");
        String driver = server.backend().drivers.get("13900000023").userId;
        Backend.Order taken = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        Backend.Order loaded = server.backend().addOrder("Zhengdong CBD", "Xinzheng Airport", 96.0);
        taken.driver = driver;
        taken.state = 1;
        loaded.driver = driver;
        loaded.state = 3;

        Intent intent = IntentRouter.createOrderPathPlan(app, new ArrayList<>());
        OrderPathPlanActivity screen = Robolectric.buildActivity(OrderPathPlanActivity.class, intent).setup().get();
        Host.settle(10);
        assertEquals("[]", Host.hidden(screen.getWindow().getDecorView()).toString());
        List<String> seen = Host.texts(screen.findViewById(Host.id(app, "ll_plan_container")));

        int pickup = seen.indexOf("Erqi Square");
        int dropOff = seen.indexOf("Zhengzhou University");
        assertTrue(seen.toString(), pickup >= 0 && dropOff > pickup);
        assertTrue(seen.toString(), seen.contains("Xinzheng Airport") && !seen.contains("Zhengdong CBD"));
        assertEquals(seen.toString(), 3, seen.stream().filter(t -> t.matches("\\d{1,2}\\.\\d\\dkm")).count()); // within the city
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        hm.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        assertTrue(seen.toString(), seen.contains("\u6700\u665a" + hm.format(new java.util.Date(taken.dueAt)) + "\u9001\u8fbe"));
    }

    /** A loaded order of a service type outside the timer's colour groups (80) is planned too. */
    @Test
    public void loadedOrderOfServiceType80IsPlanned() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000024");
        Backend.Order loaded = server.backend().addOrder("Zhengdong CBD", "Xinzheng Airport", 96.0);
        loaded.driver = server.backend().drivers.get("13900000024").userId;
        loaded.state = 3;
        loaded.serviceType = 80;

        Intent intent = IntentRouter.createOrderPathPlan(app, new ArrayList<>());
        OrderPathPlanActivity screen = Robolectric.buildActivity(OrderPathPlanActivity.class, intent).setup().get();
        Host.settle(10);
        assertTrue(Host.texts(screen.findViewById(Host.id(app, "ll_plan_container"))).contains("Xinzheng Airport"));
    }
}
