package com.dradevio.freight.homeorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.freight.home.ui.view.BottomTabLayout;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 9: the waybill tab lists the driver's going orders, then its finished and canceled ones. */
@RunWith(RobolectricTestRunner.class)
public class WaybillJobTest {
    @Test
    public void waybillTabListsGoingFinishedAndCanceledOrders() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.signIn(app, server, "13900000009");
        Backend backend = server.backend();
        String me = backend.drivers.get("13900000009").userId;
        Backend.Order going = backend.addOrder("Going From", "Going To", 20);
        going.state = 2;
        going.driver = me;
        Backend.Order finished = backend.addOrder("Finished From", "Finished To", 30);
        finished.state = 4;
        finished.driver = me;
        backend.addOrder("Canceled From", "Canceled To", 40).canceledBy = me;

        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(10);
        ((BottomTabLayout) main.findViewById(id(app, "main_bottom_tab"))).getTabView(1).performClick();
        Host.settle(20);
        View pages = main.findViewById(id(app, "order_viewpager"));
        List<String> shown = Host.texts(pages);
        assertTrue(shown.contains("Going From"));
        assertFalse(shown.contains("Finished From"));

        main.findViewById(id(app, "tv_item_completed")).performClick();
        Host.settle(30);
        assertTrue(Host.texts(pages).contains("Finished From"));
        main.findViewById(id(app, "tv_item_canceled")).performClick();
        Host.settle(30);
        assertTrue(Host.texts(pages).contains("Canceled From"));
        server.stop();
    }

    static int id(BaseApplication app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
