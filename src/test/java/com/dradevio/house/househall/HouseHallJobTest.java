package com.dradevio.house.househall;

import static org.junit.Assert.assertTrue;

import backend.StandInServer;

import com.dradevio.homebase.view.MainVoiceTabView;
import com.dradevio.house.househall.activity.MainHouseActivity;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 27: a house-moving driver opens the house-moving hall from its route; the hall page shows the
 * driver's day and the order-setting and stop-work actions; its waiting-orders tab shows the backend's house-moving
 * orders (13008) as rows. */
@RunWith(RobolectricTestRunner.class)
public class HouseHallJobTest {
    @Test
    public void houseDriverOpensHallFromItsRoute() throws Exception {
        StandInServer server = Host.startBackend();
        server.backend().addDriver("13900000010", "abc12345").roleType = 20;
        server.backend().addHouseOrder("Jinshui Road 1", "Huayuan Road 9", 300.0);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000010");

        MainHouseActivity hall = Robolectric.buildActivity(MainHouseActivity.class,
                RouteRegistry.createIntentForPath(app, "/houseHall/main_house")).setup().get();
        Host.settle(10);
        List<String> seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("抢单大厅") && seen.contains("今日收入"));
        assertTrue(seen.toString(), seen.contains("接单设置") && seen.contains("收工"));

        Host.find(hall.getWindow().getDecorView(), MainVoiceTabView.class).getChildAt(1).performClick();
        Host.settle(20);
        seen = Host.texts(hall.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.toString().contains("Jinshui Road 1"));
        server.stop();
    }
}
