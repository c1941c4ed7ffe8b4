package com.dradevio.order.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dradevio.freight.order.ui.FreightOrderBottomView;
import com.dradevio.order.bean.IntentParams;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** A taken freight order opens on its detail screen with its income and its navigation row (the way to
 * the loading place, then to the unloading place), the driver's "arrived" step reaches the backend, the loading photos
 * are uploaded and saved on the order ("loaded"), and after the unloading photos the screen shows the finished order. The
 * sender's addition to the unloading place shows on the screen and the unloading photo screen, and 百度地图 gets the place
 * the row names, with its addition. */
@RunWith(RobolectricTestRunner.class)
public class FreightOrderJobTest {
    @Test
    public void takenOrderShowsAndArrivingMovesItsState() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        LatLng here = new LatLng(34.7597, 113.7788); // the phone was last located at the east station
        app.getLocalBean().setLatLng(here);
        Host.signIn(app, server, "13900000008");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        order.userTo = "Tower B, dock 2";
        baiduMapsInstalled(app);
        assertEquals(1, Host.call(server, "13900000008", "uu_freight_order_grab", order.orderId));

        Intent intent = IntentRouter.createFreightOrderMain(app, order.orderId, 0, 0);
        FreightOrderActivity screen = Robolectric.buildActivity(FreightOrderActivity.class, intent).setup().get();
        Host.settle(30);
        List<String> shown = Host.texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Erqi Square") && shown.contains("\u5230\u8fbe\u88c5\u8d27\u5730"));
        // The order's income ("本单收入", its amount laid out before it) shows the fee while the order runs.
        assertEquals("28.50", shown.get(shown.indexOf("\u672c\u5355\u6536\u5165") - 1));
        assertEquals("[]", Host.hidden(screen.getWindow().getDecorView()).toString());
        // The route's map lies under the order's panel and fills the screen.
        View map = screen.findViewById(R.id.map);
        assertTrue(map.getHeight() + "px", map.getHeight() > 0);
        // The navigation row names the loading place with the driver's distance to it, and leads there.
        View nav = screen.findViewById(Host.id(app, "freight_nav"));
        LatLng loading = new LatLng(order.fromAt[1], order.fromAt[0]);
        assertEquals(List.of("Erqi Square", "\u8ddd\u60a8 " + km(here, loading) + "km", "\u5bfc\u822a"), Host.texts(nav));
        assertEquals(loading, navigationEnd(app, nav));
        assertEquals("Erqi Square", baiduName(app, nav));

        FreightOrderBottomView bottom = screen.findViewById(R.id.change_state);
        View slide = bottom.findViewById(com.dradevio.freight.order.ui.R.id.opera);
        bottom.onClick(slide);
        Host.settle(30);
        assertEquals(2, order.state);
        // At the loading place the screen asks for the loading photos.
        Intent next = Host.nextStarted(app);
        assertEquals(FreightOrderTakePhotoActivity.class.getName(), next.getComponent().getClassName());
        FreightOrderTakePhotoActivity photo = Robolectric.buildActivity(FreightOrderTakePhotoActivity.class, next).setup().get();
        shown = Host.texts(photo.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("\u88c5\u8d27\u4e2d") && shown.contains("\u88c5\u8d27\u5b8c\u6210"));
        takePhotosAndGoOn(app, screen, photo, next);
        assertEquals(3, order.state);
        assertEquals(2, server.backend().orderFiles.get(order.orderId).size());
        // Loaded: the next step is "arrived at unloading", which opens the unloading photo screen; the sender's
        // addition to the unloading place shows.
        shown = Host.texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("\u5230\u8fbe\u5378\u8d27\u5730") && shown.contains("Tower B, dock 2"));
        // Its navigation row now names the unloading place with the driver's distance to it, and leads there.
        LatLng unloading = new LatLng(order.toAt[1], order.toAt[0]);
        assertEquals(List.of("Zhengzhou University", "\u8ddd\u60a8 " + km(here, unloading) + "km", "\u5bfc\u822a"), Host.texts(nav));
        assertEquals(unloading, navigationEnd(app, nav));
        assertEquals("Zhengzhou UniversityTower B, dock 2", baiduName(app, nav));
        bottom.onClick(slide);
        Host.settle(30);
        next = Host.nextStarted(app);
        photo = Robolectric.buildActivity(FreightOrderTakePhotoActivity.class, next).setup().get();
        assertTrue(Host.texts(photo.getWindow().getDecorView()).contains("Tower B, dock 2"));
        takePhotosAndGoOn(app, screen, photo, next);
        assertEquals(4, order.state);
        assertEquals(4, server.backend().orderFiles.get(order.orderId).size());
        shown = Host.texts(screen.findViewById(Host.id(app, "finish_view")));
        assertTrue(shown.toString(), shown.contains("28.50"));
        // Under the fee the finish picture shows.
        View picture = screen.findViewById(Host.id(app, "money"));
        Host.settleUntil(() -> picture.getHeight() > 0);
        assertTrue(picture.getHeight() > 0);
        assertEquals("[]", Host.hidden(screen.getWindow().getDecorView()).toString());
    }

    /** The distance between two points as the row shows it, in km. */
    private static String km(LatLng from, LatLng to) {
        return String.format(Locale.ROOT, "%.2f", Math.round(DistanceUtil.getDistance(from, to)) / 1000f);
    }

    /** The end of the in-app navigation that the row's 导航 starts (the navigation choice's 内置导航). */
    private static LatLng navigationEnd(BaseApplication app, View nav) throws Exception {
        Host.tap(Host.withText(nav, "\u5bfc\u822a"));
        Host.tap(Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u5185\u7f6e\u5bfc\u822a"));
        Intent started = Host.nextStarted(app);
        return started.<IntentParams>getParcelableExtra("IntentParams").getEndPoint();
    }

    /** The destination's name in the Baidu Maps link that the row's 导航 opens (the navigation choice's 百度地图, 确定). */
    private static String baiduName(BaseApplication app, View nav) throws Exception {
        Host.tap(Host.withText(nav, "\u5bfc\u822a"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Host.tap(dialog.findViewById(Host.id(app, "map_nav_view0")));
        Host.tap(Host.withText(dialog, "\u786e\u5b9a"));
        String to = Host.nextStarted(app).getData().getQueryParameter("destination");
        return to.substring(to.indexOf("|name:") + 6);
    }

    /** Baidu Maps is on the phone: its route link opens it. */
    private static void baiduMapsInstalled(BaseApplication app) throws Exception {
        ComponentName maps = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Route");
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("baidumap");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, link);
    }

    /** Two photos from the camera into the photo screen's slots, then its step button; the order screen gets the result. */
    private static void takePhotosAndGoOn(BaseApplication app, Activity screen, Activity photo, Intent started) throws Exception {
        assertEquals("[]", Host.hidden(photo.getWindow().getDecorView()).toString());
        for (String slot : new String[] {"pic0", "pic1"}) {
            Host.tap(photo.findViewById(Host.id(app, slot)));
            Host.photoTaken(app, photo, slot);
        }
        FreightOrderBottomView bottom = photo.findViewById(R.id.change_state);
        bottom.onClick(bottom.findViewById(com.dradevio.freight.order.ui.R.id.opera));
        Host.settleUntil(photo::isFinishing);
        assertTrue(photo.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(photo).getResultCode(), null);
        Host.settle(30);
    }
}
