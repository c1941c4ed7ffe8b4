package com.dradevio.homehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import backend.StandInServer;

import com.dradevio.freight.homeorder.GrabOrderDetailActivity;
import com.dradevio.homebase.view.MainVoiceTabView;
import com.dradevio.homehall.activity.MainVoiceActivity;
import com.dradevio.othersetting.activity.GrabOrderSettingActivity;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 26, the legacy main (reached only by its route): opened with its side menu, which shows the driver's data;
 * the income card's eye hides the amount; 接单设置 opens the grab settings (job 13); 查看订单 in its order list opens the
 * order's page. */
@RunWith(RobolectricTestRunner.class)
public class MainVoiceJobTest {
    @Test
    public void legacyMainOpensItsSideMenu() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000054");
        server.backend().drivers.get("13900000054").name = "Li Ming";
        Intent open = RouteRegistry.createIntentForPath(app, "/homeHall/main_voice");
        open.putExtra("Slide", true);
        Activity main = Robolectric.buildActivity(MainVoiceActivity.class, open).setup().get();
        Host.settle(20);
        assertTrue(((DrawerLayout) main.findViewById(Host.id(app, "draw"))).isDrawerOpen(GravityCompat.START));
        List<String> shown = Host.texts(main.findViewById(Host.id(app, "slide")));
        assertTrue(shown.toString(), shown.contains("Li Ming"));
        // The driver's city does not dispatch: the hall shows no dispatch notice.
        assertEquals(View.GONE, main.findViewById(Host.id(app, "dispatch_tips_view")).getVisibility());
        // The hall's income card: its eye hides the amount.
        View eye = main.findViewById(Host.id(app, "show_eye"));
        Host.tap(eye);
        assertTrue(Host.texts((View) eye.getParent()).contains("****"));
        // The hall's 接单设置, shown to a driver who does not skip the order setting, opens the grab settings.
        Host.tap(main.findViewById(Host.id(app, "ll_home_order_setting")));
        assertEquals(GrabOrderSettingActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        // 查看订单 on an order of the hall's list opens the order's page.
        Host.tap(Host.find(main.getWindow().getDecorView(), MainVoiceTabView.class).getChildAt(1));
        Host.settle(20);
        ListView list = Host.find(main.getWindow().getDecorView(), ListView.class);
        View row = list.getChildAt(list.getHeaderViewsCount());
        View look = Host.withText(row, "查看订单");
        while (!look.hasOnClickListeners()) look = (View) look.getParent();
        Host.tap(look);
        Intent page = Host.nextStarted(app);
        assertEquals(GrabOrderDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(Host.texts(row).contains(server.backend().orders.get(page.getStringExtra("orderId")).from));
        server.stop();
    }
}
