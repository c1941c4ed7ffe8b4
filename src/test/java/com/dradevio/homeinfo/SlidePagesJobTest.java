package com.dradevio.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.StandInServer;

import com.dradevio.homeinfo.activity.SlideTopActivity;
import com.dradevio.house.slidemenu.activity.HouseSlideMenuActivity;
import com.dradevio.slidemenu.activity.SlideMenuActivity;
import com.dradevio.util.IntentRouter;
import com.dradevio.webview.activity.WebViewActivity;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradevio.utils.RouteRegistry;
import start.Host;

/** The slide info page, the side menu and the house driver's menu open by their routes and show the driver's
 * data from the backend (his medals, his balance); a row of his orders opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SlidePagesJobTest {
    @Test
    public void slidePagesShowDriversData() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000026");
        server.backend().drivers.get("13900000026").name = "Wang Lei";
        server.backend().drivers.get("13900000026").medals = 3;
        server.backend().balances.put("13900000026", 8830);

        Intent info = IntentRouter.createSlideInfo(app);
        assertEquals(SlideTopActivity.class.getName(), info.getComponent().getClassName());
        Activity top = Robolectric.buildActivity(SlideTopActivity.class, info).setup().get();
        Host.settle(20);
        List<String> shown = Host.texts(top.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Wang Lei") && shown.contains("3枚勋章"));
        // A row of the driver's orders opens the page it names.
        while (shadowOf(app).getNextStartedActivity() != null) ;
        View row = Host.withText(top.getWindow().getDecorView(), "Going orders 0");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Host.tap(row);
        Intent orders = Host.nextStarted(app);
        assertEquals(WebViewActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(orders.getStringExtra("url"), orders.getStringExtra("url").contains("page/40"));
        Host.tap(Host.withText(top.getWindow().getDecorView(), "3枚勋章")); // his medals' page
        assertTrue(Host.nextStarted(app).getStringExtra("url").contains("page/31?"));
        View cards = Host.withText(top.getWindow().getDecorView(), "卡包"); // his card wallet's page
        while (!cards.hasOnClickListeners()) cards = (View) cards.getParent();
        Host.tap(cards);
        assertTrue(Host.nextStarted(app).getStringExtra("url").contains("page/10?"));
        Host.tap(top.findViewById(Host.id(app, "out_view"))); // the area below the page closes it
        assertTrue(top.isFinishing());

        Intent menu = RouteRegistry.createIntentForPath(app, "/slidemenu/slide_menu");
        Activity side = Robolectric.buildActivity(SlideMenuActivity.class, menu).setup().get();
        Host.settle(20);
        shown = Host.texts(side.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Wang Lei"));
        View balance = Host.withText(side.getWindow().getDecorView(), "余额"); // the balance cell, as its page shows it
        assertTrue(Host.texts((View) balance.getParent()).contains("88.30"));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the pages opened on their own
        Host.tap(side.findViewById(Host.id(app, "slide_self_info")));
        Intent details = Host.nextStarted(app);
        assertEquals(WebViewActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("url").contains("page/1?"));

        // The house driver's menu: his name, and the medal row to his medals' page.
        Activity house = Robolectric.buildActivity(HouseSlideMenuActivity.class,
                RouteRegistry.createIntentForPath(app, "/houseslidemenu/house_slide_menu")).setup().get();
        Host.settle(20);
        assertTrue(Host.texts(house.getWindow().getDecorView()).contains("Wang Lei"));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        Host.tap(house.findViewById(Host.id(app, "ll_medal")));
        Intent medals = Host.nextStarted(app);
        assertEquals(WebViewActivity.class.getName(), medals.getComponent().getClassName());
        assertTrue(medals.getStringExtra("url").contains("page/31?"));

        // Another driver of the same role signs in on this phone: the side menu shows his own name.
        server.backend().addDriver("13900000027", "abc12345").name = "Li Na";
        Host.signIn(app, server, "13900000027");
        side = Robolectric.buildActivity(SlideMenuActivity.class, menu).setup().get();
        Host.settle(20);
        shown = Host.texts(side.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Li Na") && !shown.contains("Wang Lei"));
        server.stop();
    }
}
