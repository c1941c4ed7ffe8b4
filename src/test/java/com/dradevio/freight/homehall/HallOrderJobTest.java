package com.dradevio.freight.homehall;

import static com.dradevio.freight.homehall.HallWorkJobTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.StandInServer;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.freight.homeorder.GrabOrderDetailActivity;
import com.dradevio.freight.homeorder.GrabOrderJobTest;
import com.dradevio.freight.homehallui.view.HallBannerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** The order hall lists the backend's waiting orders with their distances (to the pickup, then to the drop-off),
 * under the city's banner row, which holds the banner alone; tapping an order opens it and sliding grabs it. */
@RunWith(RobolectricTestRunner.class)
public class HallOrderJobTest {
    @Test
    public void hallListsWaitingOrdersAndGrabTakesOne() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou East Station", 36.5);
        server.backend().addOrder("Huayuan Road", "Airport", 88);
        order.note = "Two boxes, fragile";
        server.backend().activities.add(Map.of("ActivityID", "a1", "ActivityType", 27, "Title", "Spring bonus", "TitlePic", ""));
        app.getLocalBean().setLatLng(new LatLng(34.7466, 113.6587)); // the phone was last located at the railway station
        Intent next = Host.signIn(app, server, "13900000006");
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(30);
        View hall = (View) main.findViewById(id(app, "hallHeaderView")).getParent();
        ListView list = ((PullToRefreshListView) hall.findViewById(id(app, "main_list"))).getRefreshableView();
        // The rows as the user scrolls through them.
        List<String> shown = new ArrayList<>();
        View row = null;
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            shown.addAll(Host.texts(v));
            if (Host.texts(v).contains("Erqi Square")) {
                row = v;
                at = i;
            }
        }
        View banner = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(Host.find(banner, HallBannerView.class));
        assertFalse(Host.texts(banner).toString(), Host.texts(banner).contains("\u63a5\u5355\u68c0\u6d4b"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Erqi Square", "Zhengzhou East Station", "Huayuan Road", "Airport")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("Two boxes, fragile")));
        assertEquals(2, Host.texts(row).stream().filter(t -> t.matches("\\d+\\.\\d\\d\nkm")).count());
        list.setSelection(at);
        Host.settle(1);
        Host.tap(list.getChildAt(at - list.getFirstVisiblePosition()));
        next = Host.nextStarted(app);
        assertEquals(GrabOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, next).setup().get();
        Host.settle(5);
        GrabOrderJobTest.slide(detail.findViewById(id(app, "btn_grab")));
        Host.settle(20);
        assertEquals(1, order.state);
        assertEquals(server.backend().drivers.get("13900000006").userId, order.driver);
        server.stop();
    }
}
