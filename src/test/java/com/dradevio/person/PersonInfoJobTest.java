package com.dradevio.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.Polygon;
import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.homeother.activity.AddressUpdateActivity;
import com.dradevio.net.driver.DriverLevelBody;
import com.dradevio.person.activity.DriverLeaveActivity;
import com.dradevio.person.activity.DriverLevelActivity;
import com.dradevio.person.activity.PersonInfoActivity;
import com.dradevio.servicecenter.activity.DriverApplyLeaveActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** The personal info page shows the driver's data from the backend and leads to the driver level page,
 * which shows the score each delivered order earned and what the next level needs; 位置更新 locates the phone anew and
 * draws a marked driver's service area. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoJobTest extends BackendPerClass {
    @Test
    public void personalInfoShowsDriverAndOpensLevel() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000011");
        server.backend().drivers.get("13900000011").name = "Zhang San";
        backend.Backend.Order delivered = server.backend().orders.values().iterator().next();
        delivered.driver = server.backend().drivers.get("13900000011").userId;
        delivered.state = 4;

        Activity info = Robolectric.buildActivity(PersonInfoActivity.class, IntentRouter.createPersonInfo(app)).setup().get();
        Host.settle(20);
        List<String> texts = Host.texts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Zhang San"));
        assertTrue(texts.contains("13900000011"));
        assertTrue(clickRow(info.getWindow().getDecorView(), "Driver level"));
        Intent next = Host.nextStarted(app);
        assertEquals(DriverLevelActivity.class.getName(), next.getComponent().getClassName());

        Activity level = Robolectric.buildActivity(DriverLevelActivity.class, next).setup().get();
        Host.settle(20);
        texts = Host.texts(level.getWindow().getDecorView());
        // One delivered order earned 10 points: 90 short of the next level, which needs 100.
        assertTrue(texts.toString(), texts.contains("距离Silver还差90经验值"));
        assertTrue(texts.toString(), texts.contains("升级要求：经验值达到100"));
    }

    /** A row of the level page's score history shows the points under the score and the time under the time. */
    @Test
    public void scoreHistoryRowShowsScoreAndTime() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        DriverLevelBody body = new DriverLevelBody("{\"GrdeDetailList\":[{\"AddTime\":\"2026-12-15 08:00:00\",\"GrdeScore\":\"-5\","
                + "\"AfterGrdeScore\":\"95\",\"Note\":\"Late delivery\"}],\"GrdeList\":[]}");
        DriverLevelActivity.LevelAdapter adapter = new DriverLevelActivity.LevelAdapter(app);
        adapter.getItems().addAll(body.getDriverLevelModel().getItems());
        View row = adapter.getView(0, null, new ListView(app));
        assertEquals("-5", ((TextView) row.findViewById(id(app, "item_score"))).getText().toString());
        assertFalse(row.findViewById(id(app, "item_score")).isSelected());
        assertEquals("2026-12-15 08:00:00", ((TextView) row.findViewById(id(app, "item_time"))).getText().toString());
        assertEquals("Late delivery", ((TextView) row.findViewById(id(app, "item_note"))).getText().toString());
        assertEquals("最终经验值：95", ((TextView) row.findViewById(id(app, "item_after_score"))).getText().toString());
    }

    /** The leave row shows the leaves left this month; the driver applies for one (type, start tomorrow, end two days
     * later, reason), the backend keeps it and the page shows one leave fewer. */
    @Test
    public void leaveIsAppliedFromPersonalInfo() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000012");
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class, IntentRouter.createPersonInfo(app)).setup().get();
        Host.settle(20);
        assertTrue(clickRow(info.getWindow().getDecorView(), "Leave"));
        Intent next = Host.nextStarted(app);
        assertEquals(DriverLeaveActivity.class.getName(), next.getComponent().getClassName());

        Activity leave = Robolectric.buildActivity(DriverLeaveActivity.class, next).setup().get();
        Host.settle(20);
        TextView count = leave.findViewById(id(app, "tv_leave_num"));
        assertEquals("3", count.getText().toString());
        Host.tap(leave.findViewById(id(app, "submit")));
        ShadowActivity.IntentForResult apply = shadowOf(leave).getNextStartedActivityForResult();
        assertEquals(DriverApplyLeaveActivity.class.getName(), apply.intent.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(DriverApplyLeaveActivity.class, apply.intent).setup().get();
        Host.tap(form.findViewById(id(app, "layout_leave_type")));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(id(app, "sure")));
        Host.tap(form.findViewById(id(app, "layout_leave_start_time")));
        Dialog times = ShadowDialog.getLatestDialog();
        Host.find(times.findViewById(id(app, "choose_view")), NumberPicker.class).setValue(1);
        Host.tap(times.findViewById(id(app, "sure")));
        Host.tap(form.findViewById(id(app, "layout_leave_end_time")));
        Host.find(times.findViewById(id(app, "choose_view")), NumberPicker.class).setValue(2);
        Host.tap(times.findViewById(id(app, "sure")));
        ((EditText) form.findViewById(id(app, "edit_leave_reason"))).setText("Family visit");
        Host.tap(form.findViewById(id(app, "submit")));
        for (int i = 0; i < 200 && !form.isFinishing(); i++) Host.settle(1);
        assertEquals(1, server.backend().leaves.size());
        assertEquals("回老家,Family visit", server.backend().leaves.get(0).get("Note"));
        shadowOf(leave).receiveResult(apply.intent, shadowOf(form).getResultCode(), null);
        Host.settle(20);
        assertEquals("2", count.getText().toString());
    }

    /** A leave's end must come after its start and at most thirty days later. */
    @Test
    public void leaveEndMustFollowStartWithinThirtyDays() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity form = Robolectric.buildActivity(DriverApplyLeaveActivity.class, IntentRouter.createApplyLeave(app)).setup().get();
        Host.tap(form.findViewById(id(app, "layout_leave_start_time")));
        Dialog times = ShadowDialog.getLatestDialog();
        ViewGroup wheels = times.findViewById(id(app, "choose_view"));
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        Host.tap(times.findViewById(id(app, "sure")));
        Host.tap(form.findViewById(id(app, "layout_leave_end_time")));
        Host.tap(times.findViewById(id(app, "sure")));
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        ((NumberPicker) wheels.getChildAt(0)).setValue(30);
        ((NumberPicker) wheels.getChildAt(1)).setValue(1);
        Host.tap(times.findViewById(id(app, "sure")));
        assertEquals("最长不能超过30天", ShadowToast.getTextOfLatestToast());
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        Host.tap(times.findViewById(id(app, "sure")));
        assertEquals(View.VISIBLE, form.findViewById(id(app, "tv_leave_end_time")).getVisibility());
    }

    /** 位置更新, after the phone's fix has moved, shows the new place (the stand-in SDK's address text: the
     * coordinates) over the map, and its 更新位置 and 问题反馈 show their words where a user sees them. */
    @Test
    public void addressUpdateShowsTheNewPlace() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity page = openAddressUpdate(app, "13900000014");
        View root = page.getWindow().getDecorView();
        Host.locatedAt(app, 34.7536, 113.6654); // the phone moved to Erqi Square
        Host.tap(Host.withText(root, "更新位置"));
        for (int i = 0; i < 300 && !Host.texts(root).contains("34.75360,113.66540"); i++) Host.settle(1);
        Host.settle(5);
        List<String> texts = Host.texts(root);
        assertTrue(texts.toString(), texts.contains("34.75360,113.66540") && texts.contains("问题反馈"));
        assertFalse(texts.toString(), texts.contains("定位失败，请重新获取当前位置信息"));
        assertTrue(page.findViewById(id(app, "map_view")).getHeight() > 0);
        assertTrue(Host.hidden(root).toString(), Host.hidden(root).isEmpty());
    }

    /** A driver the backend marks (IsSuperMan 1 in the main detail) sees on 位置更新 the two service areas 3150 gives him,
     * each drawn of its own points, and 更新位置 draws them anew in their place. */
    @Test
    public void twoAreasDrawTwoPolygonsOfTheirOwn() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        backend.Backend.Driver driver = server.backend().addDriver("13900000017", "abc12345");
        driver.superMan = 1;
        driver.areas.put("Erqi", List.of("113.650,34.740", "113.670,34.740", "113.670,34.760", "113.650,34.760"));
        driver.areas.put("Jinshui", List.of("113.680,34.770", "113.700,34.770", "113.690,34.790"));
        Activity page = openAddressUpdate(app, "13900000017");
        View root = page.getWindow().getDecorView();
        Host.locatedAt(app, 34.7536, 113.6654);
        Host.tap(Host.withText(root, "更新位置"));
        for (int i = 0; i < 300 && !Host.texts(root).contains("34.75360,113.66540"); i++) Host.settle(1);
        Host.settle(5);
        List<Polygon> areas = Host.drawn(root, Polygon.class);
        assertEquals(2, areas.size());
        assertEquals(4, areas.get(0).getPoints().size());
        assertEquals(3, areas.get(1).getPoints().size());
        assertEquals(34.790, areas.get(1).getPoints().get(2).latitude, 1e-9);
        assertEquals(113.690, areas.get(1).getPoints().get(2).longitude, 1e-9);
        assertTrue(Host.hidden(root).toString(), Host.hidden(root).isEmpty());
    }

    /** The driver signs in at the railway station, the main screen loads his config, and he opens 位置更新, which
     * locates the phone (its 更新位置 is off until the fix came: the wait for it takes half a second of real time). */
    private static Activity openAddressUpdate(BaseApplication app, String phone) throws Exception {
        Host.locatedAt(app, 34.7466, 113.6587); // the railway station
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Robolectric.buildActivity(FreightMainActivity.class, Host.signIn(app, server, phone)).setup();
        Activity page = Robolectric.buildActivity(AddressUpdateActivity.class, IntentRouter.createAddressUpdate(app)).setup().get();
        for (int i = 0; i < 300 && !page.findViewById(id(app, "tv_update_address")).isEnabled(); i++) Host.settle(1);
        Host.settle(5);
        return page;
    }

    /** Clicks the nearest clickable parent of the text view showing text. */
    private static boolean clickRow(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return Host.tap(p);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickRow(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
