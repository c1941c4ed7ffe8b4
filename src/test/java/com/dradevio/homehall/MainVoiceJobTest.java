package com.dradevio.homehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.dradevio.freight.homeorder.GrabOrderDetailActivity;
import com.dradevio.guidepage.activity.PageGuideActivity;
import com.dradevio.homebase.view.MainVoiceTabView;
import com.dradevio.homehall.activity.MainVoiceActivity;
import com.dradevio.homehall.dialog.WaitingOrderDialog;
import com.dradevio.othersetting.activity.GrabOrderSettingActivity;
import com.dradevio.othersetting.activity.StartWorkSettingActivity;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.BackendPerClass;
import start.Host;

/** The legacy main (reached only by its route): opened with its side menu, which shows the driver's data;
 * the income card's eye hides the amount; 接单设置 opens the grab settings; 查看订单 in its order list opens the
 * order's page; 开始接单 and 结束接单 on its 首页 tab. */
public class MainVoiceJobTest extends BackendPerClass {
    @Test
    public void legacyMainOpensItsSideMenu() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000054");
        server.backend().drivers.get("13900000054").name = "Li Ming";
        Intent open = RouteRegistry.createIntentForPath(app, "/homeHall/main_voice");
        open.putExtra("Slide", true);
        Activity main = Robolectric.buildActivity(MainVoiceActivity.class, open).setup().get();
        Host.settle(20);
        assertTrue(((DrawerLayout) main.findViewById(Host.id(app, "draw"))).isDrawerOpen(GravityCompat.START));
        View slide = main.findViewById(Host.id(app, "slide"));
        List<String> shown = Host.texts(slide);
        assertTrue(shown.toString(), shown.contains("Li Ming"));
        // Closed and opened again, the menu plays no closing animation that would end the main page once it is over.
        DrawerLayout drawer = main.findViewById(Host.id(app, "draw"));
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        Animation closing = slide.getAnimation();
        if (closing != null) {
            closing.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            closing.getTransformation(AnimationUtils.currentAnimationTimeMillis() + 60_000, new Transformation());
        }
        assertFalse(main.isFinishing());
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
    }

    /** 开始接单 gives way to 听单中; 结束接单 shows the backend's stop-work note, and its 狠心下线 takes the driver off
     * work, closes the dialog and brings 开始接单 back. */
    @Test
    public void startAndStopWorkChangeTheBottomBar() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000055", "abc12345");
        server.backend().stopWorkTips.put("StopWorkingNote", "Orders are near, stay a while");
        // The bar shows 听单中 only while AppUtils.isGrabAvailable, which reads the city's online customer service (cloudcity).
        server.backend().onlineServiceCities.add(server.backend().cities.get(driver.cityId));
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity main = openHall(app, driver);
        View root = main.getWindow().getDecorView();
        View start = main.findViewById(Host.id(app, "img_start_order"));
        Host.tap(start);
        Host.settleUntil(() -> Host.texts(root).contains("听单中"));
        assertEquals(Integer.valueOf(1), driver.workStates.get(1));
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("听单中") && !start.isShown());
        assertTrue(Host.hidden(root).toString(), Host.hidden(root).isEmpty());

        Host.tap(main.findViewById(Host.id(app, "ll_stop_order")));
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof WaitingOrderDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = Host.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Orders are near, stay a while"));
        Host.tap(Host.withText(dialog.getWindow().getDecorView(), "狠心下线"));
        Host.settleUntil(start::isShown);
        assertEquals(Integer.valueOf(0), driver.workStates.get(1));
        assertTrue(!dialog.isShowing() && start.isShown() && !Host.texts(root).contains("听单中"));
    }

    /** 开始接单 while the backend asks for the work settings first opens the start-work setting page; the driver stays
     * off work. */
    @Test
    public void startWorkWithSettingsDueOpensTheSettings() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000056", "abc12345");
        server.backend().workSetDue.add(driver.userId);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.tap(openHall(app, driver).findViewById(Host.id(app, "img_start_order")));
        Host.settle(20);
        assertEquals(StartWorkSettingActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
        assertNull(driver.workStates.get(1));
    }

    /** Back from the real-person check with its OK, the hall opens the sign guide: its picture is large enough to tap,
     * and a tap closes it. */
    @Test
    public void checkDoneOpensTheGuide() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        MainVoiceActivity main = (MainVoiceActivity) openHall(app, server.backend().addDriver("13900000058", "abc12345"));
        main.getHomeHallFragment().onActivityResult(9, Activity.RESULT_OK, null);
        Activity guide = Robolectric.buildActivity(PageGuideActivity.class, Host.nextStarted(app)).setup().get();
        View picture = guide.findViewById(Host.id(app, "img_guide"));
        Host.settleUntil(() -> picture.getBackground() != null);
        View root = guide.getWindow().getDecorView();
        assertTrue(picture.getHeight() + " of " + root.getHeight(), picture.getHeight() >= root.getHeight() / 2 && Host.hidden(root).isEmpty());
        Host.tap(picture);
        assertTrue(guide.isFinishing());
    }

    /** With the hall config's quick switch on, the bar holds 团送 at the quick page's place: 进行中 shows the driver's
     * going order, 团送 the waiting orders with their distance from the phone and its 刷新 control. */
    @Test
    public void quickSwitchGivesEachTabItsPage() throws Exception {
        Backend.Driver driver = server.backend().addDriver("13900000057", "abc12345");
        server.backend().quickServiceDrivers.add(driver.phone);
        Backend.Order going = server.backend().addOrder("Zhengzhou Zoo", "Henan Museum", 20);
        Backend.Order waiting = server.backend().orders.get("1001"); // the first order waiting
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.locatedAt(app, 34.7536, 113.6654); // the phone is at Erqi Square
        Host.signIn(app, server, driver.phone);
        assertEquals(1, Host.call(server, driver.phone, "uu_freight_order_grab", going.orderId));
        Activity main = Robolectric.buildActivity(MainVoiceActivity.class,
                RouteRegistry.createIntentForPath(app, "/homeHall/main_voice")).setup().get();
        Host.settle(20);
        View root = main.getWindow().getDecorView();
        ViewGroup bar = Host.find(root, MainVoiceTabView.class);
        ViewPager pager = Host.find(root, ViewPager.class);

        Host.tap(tab(bar, "进行中"));
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        Host.settleUntil(() -> Host.texts(page).contains(going.from));
        assertTrue(Host.texts(page).toString(), Host.texts(page).contains(going.from));

        Host.tap(tab(bar, "团送"));
        View quick = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        Host.settleUntil(() -> Host.texts(quick).contains(waiting.from));
        List<String> rows = Host.texts(quick);
        assertTrue(rows.toString(), rows.contains(waiting.from) && !rows.contains("距离\n未知"));
        View refresh = quick.findViewById(Host.id(app, "refresh_view"));
        assertTrue(refresh.isShown() && refresh.getHeight() > 0);

        // After a visit to 抢单大厅 (its first one since the phone was located refreshes its list), 团送 again and a finger's
        // swipe left to 进行中, which drops the 抢单大厅 page's view; back on its tab, a finger's tap on a shown row opens
        // that row's order.
        Host.tap(tab(bar, "抢单大厅"));
        View hall = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        Host.settleUntil(() -> Host.texts(hall).contains(waiting.from));
        framesUntilStill(pager);
        Host.tap(tab(bar, "团送"));
        framesUntilStill(pager);
        Host.drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        framesUntilStill(pager);
        assertEquals(3, pager.getCurrentItem());
        Host.tap(tab(bar, "抢单大厅"));
        framesUntilStill(pager);
        ListView list = Host.find(hall, ListView.class);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(row != null && row.isShown() && row.getHeight() > 0);
        View head = row.findViewById(Host.id(app, "order_type_head")); // a part of the row with no click of its own
        int[] at = new int[2], listAt = new int[2];
        head.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + head.getWidth() / 2f, rowY = at[1] - listAt[1] + head.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, rowY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, rowY, 0));
        Intent opened = Host.nextStarted(app);
        assertEquals(GrabOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Host.texts(row).contains(server.backend().orders.get(opened.getStringExtra("orderId")).from));
    }

    /** The frames a phone draws while the pager scrolls (Robolectric draws none), up to the scroll's end. */
    private static void framesUntilStill(ViewPager pager) throws InterruptedException {
        for (int frame = 0; frame < 3; frame++) {
            Host.settle(2);
            pager.computeScroll();
        }
        Host.settle(2);
    }

    /** The bar's tab with that title. */
    public static View tab(ViewGroup bar, String title) {
        View tab = Host.withText(bar, title);
        while (tab.getParent() != bar) tab = (View) tab.getParent();
        return tab;
    }

    /** A signed-in driver on the legacy main, opened by its route at its 首页 tab. */
    private static Activity openHall(BaseApplication app, Backend.Driver driver) throws Exception {
        Host.signIn(app, server, driver.phone);
        Activity main = Robolectric.buildActivity(MainVoiceActivity.class,
                RouteRegistry.createIntentForPath(app, "/homeHall/main_voice")).setup().get();
        Host.settle(20);
        return main;
    }
}
