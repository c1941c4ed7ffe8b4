package com.dradevio.freight.homeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.freight.home.ui.view.BottomTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** The waybill tab lists the driver's going orders with the phone's distance to the pickup, then its finished
 * and canceled ones, each finished or canceled row with its order number and the time it was finished or canceled. */
@RunWith(RobolectricTestRunner.class)
public class WaybillJobTest {
    @Test
    public void waybillTabListsGoingFinishedAndCanceledOrders() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String phone = "13900000009";
        app.getLocalBean().setLatLng(new LatLng(34.7466, 113.6587)); // the phone was last located at the railway station
        Intent next = Host.signIn(app, server, phone);
        Backend backend = server.backend();
        Backend.Order going = backend.addOrder("Erqi Square", "Zhengzhou University", 20);
        Backend.Order finished = backend.addOrder("Finished From", "Finished To", 30);
        Backend.Order canceled = backend.addOrder("Canceled From", "Canceled To", 40);
        for (Backend.Order o : new Backend.Order[] {going, finished, canceled}) {
            assertEquals(1, Host.call(server, phone, "uu_freight_order_grab", o.orderId));
        }
        for (int i = 1; i <= 12; i++) { // more finished orders than one page (10) holds
            Backend.Order o = i == 1 ? finished : backend.addOrder("Finished " + i, "Finished To", 30);
            if (i > 1) assertEquals(1, Host.call(server, phone, "uu_freight_order_grab", o.orderId));
            for (String step : new String[] {"4", "5", "6", "10"}) {
                assertEquals(1, Host.call(server, phone, "uu_freight_order_state", o.orderId, step));
            }
        }
        assertEquals(1, Host.call(server, phone, "uu_freight_order_state", canceled.orderId, "-1"));

        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(10);
        Host.tap(((BottomTabLayout) main.findViewById(id(app, "main_bottom_tab"))).getTabView(1));
        Host.settle(20);
        View pages = main.findViewById(id(app, "order_viewpager"));
        List<String> shown = Host.texts(pages);
        assertTrue(shown.toString(), shown.contains("Erqi Square") && shown.contains("0.99\nkm"));
        assertFalse(shown.contains("Finished From"));

        Host.tap(main.findViewById(id(app, "tv_item_completed")));
        Host.settle(30);
        assertRow(Host.texts(pages), "Finished From", "\u5b8c\u6210\u65f6\u95f4\uff1a", finished);
        // The first page holds ten; dragging up at the list's end brings the next page, and dragging on shows its rows.
        View list = Host.withText(pages, "Finished From");
        while (!(list instanceof PullToRefreshListView)) list = (View) list.getParent();
        Host.dragUpUntil(list, () -> Host.texts(pages).contains("Finished 12"));
        assertTrue(Host.texts(pages).toString(), Host.texts(pages).contains("Finished 12"));
        Host.tap(main.findViewById(id(app, "tv_item_canceled")));
        Host.settle(30);
        assertRow(Host.texts(pages), "Canceled From", "\u53d6\u6d88\u65f6\u95f4\uff1a", canceled);
        server.stop();
    }

    /** The list shows the order's row: its start, the time by its label ("完成时间：" or "取消时间："), and its order
     * number by "订单编号：" as the backend names it (each value is laid out before its label). */
    private static void assertRow(List<String> shown, String from, String timeLabel, Backend.Order order) {
        List<String> row = shown.subList(shown.indexOf(from), shown.size());
        String time = row.get(row.indexOf(timeLabel) - 1);
        assertTrue(shown.toString(), time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("F" + order.orderId, row.get(row.indexOf("\u8ba2\u5355\u7f16\u53f7\uff1a") - 1));
    }

    static int id(BaseApplication app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
