package com.dradevio.house.househall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.dradevio.freight.homeorder.GrabOrderDetailActivity;
import com.dradevio.freight.homeorder.GrabOrderJobTest;
import com.dradevio.freight.push.NewOrderPushJobTest;
import com.dradevio.homebase.view.MainVoiceTabView;
import com.dradevio.homehall.MainVoiceJobTest;
import com.dradevio.homeorder.activity.HomeOrderDetailActivity;
import com.dradevio.house.househall.activity.HouseStartWorkSettingActivity;
import com.dradevio.house.househall.activity.MainHouseActivity;
import com.dradevio.house.househall.dialog.WaitingOrderDialog;
import com.dradevio.othersetting.ComposeScreen;
import com.dradevio.othersetting.house.HouseGrabOrderSettingActivity;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.BackendPerClass;
import start.Host;

/** A house-moving driver opens the house-moving hall from its route; the hall page shows the
 * driver's day and the order-setting and stop-work actions; the order setting shows where and when the driver takes
 * orders; the waiting-orders tab shows the backend's house-moving orders (13008) as rows of their service type; once the
 * driver has taken one, the going tab lists it; a house order's page (by its route) shows its goods and the customer's
 * times card, and, booked for later, no lateness. */
@RunWith(RobolectricTestRunner.class)
public class HouseHallJobTest extends BackendPerClass {
    @Test
    public void houseDriverOpensHallFromItsRoute() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000010", "abc12345");
        driver.permanentAddress = "Jinshui Road 1";
        server.backend().quickServiceDrivers.add(driver.phone); // his login gives the quick switch on
        server.backend().houseConfigs.put("13900000010", Map.of("workTime", "09:00-18:00", "workDate", "1,2,3,4,5"));
        Backend.Order order = server.backend().addHouseOrder("Jinshui Road 1", "Huayuan Road 9", 300.0, System.currentTimeMillis() + 3_600_000);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        MainHouseActivity hall = openHall(app, driver).get();
        List<String> seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("抢单大厅") && seen.contains("今日收入"));
        assertTrue(seen.toString(), seen.contains("接单设置") && seen.contains("收工"));

        Host.tap(hall.findViewById(Host.id(app, "ll_home_order_setting")));
        Intent next = Host.nextStarted(app);
        Activity setting = Robolectric.buildActivity(HouseGrabOrderSettingActivity.class, next).setup().get();
        Host.settle(10);
        seen = ComposeScreen.texts(setting);
        assertTrue(seen.toString(), seen.contains("09:00-18:00(5天/每周)") && seen.contains("Jinshui Road 1"));
        assertTrue(ComposeScreen.click(setting, "接单位置"));
        assertTrue(Host.nextStarted(app).getStringExtra("url").contains("page/37?"));
        assertTrue(ComposeScreen.click(setting, "导航方式"));
        Dialog nav = ShadowDialog.getLatestDialog();
        Host.tap(nav.findViewById(Host.id(app, "map_nav_view1")));
        Host.tap(nav.findViewById(Host.id(app, "tv_submit")));
        Host.settle(2);
        assertTrue(ComposeScreen.texts(setting).toString(), ComposeScreen.texts(setting).contains("高德地图 ; 驾车导航"));
        assertTrue(ComposeScreen.click(setting, "导航方式"));
        nav = ShadowDialog.getLatestDialog();
        Host.tap(nav.findViewById(Host.id(app, "map_nav_view2"))); // 腾讯地图
        Host.tap(nav.findViewById(Host.id(app, "tv_submit")));
        Host.settle(2);
        assertTrue(ComposeScreen.texts(setting).toString(), ComposeScreen.texts(setting).contains("腾讯地图 ; 驾车导航"));
        setting = Robolectric.buildActivity(HouseGrabOrderSettingActivity.class, next).setup().get(); // reopened
        Host.settle(10);
        assertTrue(ComposeScreen.texts(setting).toString(), ComposeScreen.texts(setting).contains("腾讯地图 ; 驾车导航"));

        MainVoiceTabView tabs = Host.find(hall.getWindow().getDecorView(), MainVoiceTabView.class);
        assertFalse(Host.texts(tabs).toString(), Host.texts(tabs).contains("团送")); // the house pager has no quick page
        Host.tap(tabs.getChildAt(1));
        Host.settle(20);
        seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("Jinshui Road 1") && seen.contains("House moving"));

        order.driver = driver.userId;
        order.state = 1;
        Host.tap(MainVoiceJobTest.tab(tabs, "进行中"));
        for (int i = 0; i < 300 && !Host.texts(hall.getWindow().getDecorView()).contains("共有1笔订单"); i++) Host.settle(1);
        seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("共有1笔订单") && seen.contains("Huayuan Road 9") && seen.contains("开始任务"));
        server.backend().timesCards.put(order.orderId, 3);
        Intent page = RouteRegistry.createIntentForPath(app, "/homeorder/home_order_detail").putExtra("order", order.orderId);
        HomeOrderDetailActivity detail = Robolectric.buildActivity(HomeOrderDetailActivity.class, page).setup().get();
        Host.settle(15);
        seen = Host.texts(detail.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("House moving") && seen.contains("Household goods") && seen.contains("3 visits left on the times card")
                && seen.contains("复制"));
        assertTrue(seen.toString(), seen.contains("联系客户确认服务时间地点以及服务内容") && !seen.toString().contains("超时"));
    }

    /** A waiting house order's row shows its pickup's distance from the phone; 查看订单 on it opens the order's page, with its booked time, where the driver slides to take
     * it; back on the hall, new orders still show in the banner. */
    @Test
    public void waitingOrderOpensAndIsTaken() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000011", "abc12345");
        Backend.Order order = server.backend().addHouseOrder("Zijingshan Road 2", "Nongye Road 7", 200.0, System.currentTimeMillis() + 3_600_000);
        order.fromAt = server.backend().places.get("Erqi Square");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.locatedAt(app, 34.7466, 113.6587); // the phone is at the railway station
        ActivityController<MainHouseActivity> run = openHall(app, driver);
        MainHouseActivity hall = run.get();
        Host.tap(Host.find(hall.getWindow().getDecorView(), MainVoiceTabView.class).getChildAt(1));
        Host.settleUntil(() -> Host.texts(hall.getWindow().getDecorView()).contains("0.99\nkm"));
        ListView list = Host.find(hall.getWindow().getDecorView(), ListView.class);
        View open = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains("Zijingshan Road 2")) open = Host.withText(list.getChildAt(i), "查看订单");
        }
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("0.99\nkm")); // the row's distance to its pickup
        while (!open.hasOnClickListeners()) open = (View) open.getParent();
        Host.tap(open);
        Intent next = Host.nextStarted(app);
        assertEquals(GrabOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        GrabOrderDetailActivity page = Robolectric.buildActivity(GrabOrderDetailActivity.class, next).setup().get();
        Host.settleUntil(() -> Host.texts(page.getWindow().getDecorView()).contains("Zijingshan Road 2"));
        List<String> seen = Host.texts(page.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("Zijingshan Road 2") && seen.contains("Nongye Road 7") && seen.contains(order.subscribeTime));
        GrabOrderJobTest.slide(page.findViewById(Host.id(app, "btn_grab")));
        Host.settleUntil(() -> order.state == 1);
        assertEquals(1, order.state);
        assertEquals(driver.userId, order.driver);
        // Back on the hall, a new order pushed later shows in the banner.
        page.finish();
        run.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(NewOrderPushJobTest.banner(app, server.backend().addOrder("Jingsan Road 5", "Weiwu Road 3", 30.0), "m-27"));
    }

    /** The bottom bar follows the work state: 开工 (the start button) gives way to 听单中, and 收工's 狠心下线 closes its
     * dialog and brings the start button back. */
    @Test
    public void startAndStopWorkChangeTheBottomBar() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000012", "abc12345");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        MainHouseActivity hall = openHall(app, driver).get();
        View root = hall.getWindow().getDecorView();
        View start = hall.findViewById(Host.id(app, "img_start_order"));
        assertFalse(Host.texts(root).contains("听单中"));
        Host.tap(start);
        Host.settleUntil(() -> Host.texts(root).contains("听单中") && !start.isShown());
        assertEquals(Integer.valueOf(1), driver.workStates.get(1));
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("听单中") && !start.isShown());
        assertTrue(Host.hidden(root).toString(), Host.hidden(root).isEmpty());

        Host.tap(hall.findViewById(Host.id(app, "ll_stop_order")));
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof WaitingOrderDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.tap(Host.withText(dialog.getWindow().getDecorView(), "狠心下线"));
        Host.settleUntil(start::isShown);
        assertEquals(Integer.valueOf(0), driver.workStates.get(1));
        assertTrue(!dialog.isShowing() && start.isShown() && !Host.texts(root).contains("听单中"));
    }

    /** 开工 while the backend asks for the work settings first opens the start-work setting page; the driver stays off work. */
    @Test
    public void startWorkWithSettingsDueOpensTheSettings() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000014", "abc12345");
        server.backend().workSetDue.add(driver.userId);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        MainHouseActivity hall = openHall(app, driver).get();
        Host.tap(hall.findViewById(Host.id(app, "img_start_order")));
        Host.settle(20);
        assertEquals(HouseStartWorkSettingActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        assertNull(driver.workStates.get(1));
    }

    /** 更新位置 on the home tab, after the phone's fix has moved, shows the new place on the address line (the stand-in
     * SDK's address text: the coordinates) and can be tapped again. */
    @Test
    public void updateLocationShowsTheNewPlace() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000013", "abc12345");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.locatedAt(app, 34.7466, 113.6587); // the railway station
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        View root = openHall(app, driver).get().getWindow().getDecorView();
        Host.locatedAt(app, 34.7536, 113.6654); // the phone moved to Erqi Square
        View update = Host.withText(root, "更新位置");
        Host.tap(update);
        for (int i = 0; i < 300 && !Host.texts(root).contains("34.75360,113.66540"); i++) Host.settle(1);
        Host.settle(5);
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("34.75360,113.66540") && update.isEnabled());
    }

    /** A signed-in house driver (role 20) on the house hall, opened by its route. */
    private static ActivityController<MainHouseActivity> openHall(BaseApplication app, Backend.Driver driver) throws Exception {
        driver.roleType = 20;
        Host.signIn(app, server, driver.phone);
        ActivityController<MainHouseActivity> hall = Robolectric.buildActivity(MainHouseActivity.class,
                RouteRegistry.createIntentForPath(app, "/houseHall/main_house")).setup();
        Host.settle(10);
        return hall;
    }
}
