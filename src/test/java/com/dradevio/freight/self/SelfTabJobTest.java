package com.dradevio.freight.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.freight.home.ui.view.BottomTabLayout;
import com.dradevio.freight.homehallui.view.HallBannerView;
import com.dradevio.person.activity.DriverLeaveActivity;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.webview.activity.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** The "me" tab shows the driver's head card from the backend's personal centre, its function grid opens the
 * driver's pages, and the balance entry opens the backend's balance page for the driver; and the main screen asks
 * for the city's activities, which show as the hall's banner and the "me" tab's card. */
@RunWith(RobolectricTestRunner.class)
public class SelfTabJobTest {
    @Test
    public void meTabShowsDriversHeadCard() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.signIn(app, server, "13900000010");
        server.backend().drivers.get("13900000010").name = "Wang Lei";
        server.backend().activities.add(Map.of("ActivityID", "a1", "ActivityType", 27, "Title", "Spring bonus", "TitlePic", ""));
        server.backend().activities.add(Map.of("ActivityID", "a2", "ActivityType", 63, "Title", "Invite a driver", "TitlePic", ""));
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(10);
        View hallPage = (View) main.findViewById(id(app, "hallHeaderView")).getParent();
        ListView hall = ((PullToRefreshListView) hallPage.findViewById(id(app, "main_list"))).getRefreshableView();
        assertNotNull(Host.find(hall.getAdapter().getView(hall.getHeaderViewsCount(), null, hall), HallBannerView.class));
        Host.tap(((BottomTabLayout) main.findViewById(id(app, "main_bottom_tab"))).getTabView(2));
        Host.settle(20);
        List<String> shown = Host.texts(main.findViewById(id(app, "head")));
        assertTrue(shown.toString(), shown.contains("Wang Lei") && shown.contains("Normal"));
        assertEquals(View.VISIBLE, main.findViewById(id(app, "ad_card")).getVisibility());

        View leaves = Host.withText(main.findViewById(id(app, "more")), "3 leaves left");
        while (!leaves.hasOnClickListeners()) leaves = (View) leaves.getParent();
        Host.tap(leaves);
        assertEquals(DriverLeaveActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        Host.tap(((ViewGroup) main.findViewById(id(app, "cost"))).getChildAt(0));
        Intent page = Host.nextStarted(app);
        server.stop();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("/page/39?t=" + BaseUserInfoAccessor.getToken()));
    }

    static int id(BaseApplication app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
