package com.dradevio.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** Job 26: the slide info page, the side menu and the house driver's menu open by their routes and show the driver's
 * data from the backend. */
@RunWith(RobolectricTestRunner.class)
public class SlidePagesJobTest {
    @Test
    public void slidePagesShowDriversData() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000026");
        server.backend().drivers.get("13900000026").name = "Wang Lei";

        Intent info = IntentRouter.createSlideInfo(app);
        assertEquals(SlideTopActivity.class.getName(), info.getComponent().getClassName());
        Activity top = Robolectric.buildActivity(SlideTopActivity.class, info).setup().get();
        Host.settle(20);
        List<String> shown = Host.texts(top.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Wang Lei"));
        Host.tap(top.findViewById(Host.id(app, "out_view"))); // the area below the page closes it
        assertTrue(top.isFinishing());

        Intent menu = RouteRegistry.createIntentForPath(app, "/slidemenu/slide_menu");
        Activity side = Robolectric.buildActivity(SlideMenuActivity.class, menu).setup().get();
        Host.settle(20);
        shown = Host.texts(side.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Wang Lei"));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the pages opened on their own
        Host.tap(side.findViewById(Host.id(app, "slide_self_info")));
        assertEquals(WebViewActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());

        // The house driver's menu: his name, and the medal row to his medals' page.
        Activity house = Robolectric.buildActivity(HouseSlideMenuActivity.class,
                RouteRegistry.createIntentForPath(app, "/houseslidemenu/house_slide_menu")).setup().get();
        Host.settle(20);
        assertTrue(Host.texts(house.getWindow().getDecorView()).contains("Wang Lei"));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        Host.tap(house.findViewById(Host.id(app, "ll_medal")));
        assertEquals(WebViewActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        server.stop();
    }
}
