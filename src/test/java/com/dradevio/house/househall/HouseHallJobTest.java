package com.dradevio.house.househall;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.homebase.view.MainVoiceTabView;
import com.dradevio.homeorder.activity.HomeOrderDetailActivity;
import com.dradevio.house.househall.activity.MainHouseActivity;
import com.dradevio.othersetting.ComposeScreen;
import com.dradevio.othersetting.house.HouseGrabOrderSettingActivity;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 27: a house-moving driver opens the house-moving hall from its route; the hall page shows the
 * driver's day and the order-setting and stop-work actions; the order setting shows where and when the driver takes
 * orders; the waiting-orders tab shows the backend's house-moving orders (13008) as rows of their service type; once the
 * driver has taken one, the going tab lists it; a house order's page (by its route) shows its goods and the customer's
 * times card, and, booked for later, no lateness. */
@RunWith(RobolectricTestRunner.class)
public class HouseHallJobTest {
    @Test
    public void houseDriverOpensHallFromItsRoute() throws Exception {
        StandInServer server = Host.startBackend();
        Backend.Driver driver = server.backend().addDriver("13900000010", "abc12345");
        driver.roleType = 20;
        driver.permanentAddress = "Jinshui Road 1";
        server.backend().houseConfigs.put("13900000010", Map.of("workTime", "09:00-18:00", "workDate", "1,2,3,4,5"));
        Backend.Order order = server.backend().addHouseOrder("Jinshui Road 1", "Huayuan Road 9", 300.0, System.currentTimeMillis() + 3_600_000);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000010");

        MainHouseActivity hall = Robolectric.buildActivity(MainHouseActivity.class,
                RouteRegistry.createIntentForPath(app, "/houseHall/main_house")).setup().get();
        Host.settle(10);
        List<String> seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("抢单大厅") && seen.contains("今日收入"));
        assertTrue(seen.toString(), seen.contains("接单设置") && seen.contains("收工"));

        Host.tap(hall.findViewById(Host.id(app, "ll_home_order_setting")));
        Intent next = Host.nextStarted(app);
        Activity setting = Robolectric.buildActivity(HouseGrabOrderSettingActivity.class, next).setup().get();
        Host.settle(10);
        seen = ComposeScreen.texts(setting);
        assertTrue(seen.toString(), seen.contains("09:00-18:00(5天/每周)") && seen.contains("Jinshui Road 1"));

        MainVoiceTabView tabs = Host.find(hall.getWindow().getDecorView(), MainVoiceTabView.class);
        Host.tap(tabs.getChildAt(1));
        Host.settle(20);
        seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("Jinshui Road 1") && seen.contains("House moving"));

        order.driver = driver.userId;
        order.state = 1;
        Host.tap(tabs.getChildAt(2));
        Host.settle(20);
        seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("共有1笔订单") && seen.contains("Huayuan Road 9") && seen.contains("开始任务"));
        server.backend().timesCards.put(order.orderId, 3);
        Intent page = RouteRegistry.createIntentForPath(app, "/homeorder/home_order_detail").putExtra("order", order.orderId);
        HomeOrderDetailActivity detail = Robolectric.buildActivity(HomeOrderDetailActivity.class, page).setup().get();
        Host.settle(15);
        server.stop();
        seen = Host.texts(detail.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("House moving") && seen.contains("Household goods") && seen.contains("3 visits left on the times card"));
        assertTrue(seen.toString(), seen.contains("联系客户确认服务时间地点以及服务内容") && !seen.toString().contains("超时"));
    }
}
