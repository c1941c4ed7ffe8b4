package com.dradevio.freight.homehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.Backend;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.othersetting.activity.StartWorkSettingActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.StartWorkAppealActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** The before-work steps: the backend's next step opens the work settings or the start-work appeal, whose photo is
 * uploaded and kept on the appeal unless the backend refuses it. */
@RunWith(RobolectricTestRunner.class)
public class StartWorkJobTest extends BackendPerClass {
    /** The hall as a signed-in driver sees it, and its go-to-work button. */
    private static TextView workButton(BaseApplication app, String phone) throws Exception {
        Intent next = Host.signIn(app, server, phone);
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(20);
        return main.findViewById(Host.id(app, "tv_work"));
    }

    @Test
    public void workSettingsConfirmedThenDriverGoesOnline() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().addDriver("13900000051", "abc12345");
        Backend.Driver driver = server.backend().drivers.get("13900000051");
        server.backend().workSetDue.add(driver.userId);
        TextView work = workButton(app, "13900000051");

        Host.tap(work);
        Host.settle(10);
        Intent open = Host.nextStarted(app);
        assertEquals(StartWorkSettingActivity.class.getName(), open.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(StartWorkSettingActivity.class, open).setup().get();
        Host.tap(settings.findViewById(Host.id(app, "carray_or_no")));
        Host.settleUntil(() -> Integer.valueOf(1).equals(driver.workStates.get(2)));
        assertEquals(Integer.valueOf(1), driver.workStates.get(2));
        Host.tap(Host.withText(settings.getWindow().getDecorView(), "确定"));
        Host.settleUntil(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(server.backend().workSetDue.contains(driver.userId));

        Host.tap(work);
        Host.settleUntil(() -> "上线中".contentEquals(work.getText()));
        assertEquals(Integer.valueOf(1), driver.workStates.get(1));
        assertEquals("上线中", work.getText().toString());
    }

    /** A driver kept off work until ten minutes from now (the backend's time, China Standard Time) taps go-to-work,
     * which opens the start-work appeal; the camera hands the page his photo. */
    private static Activity appealWithPhoto(BaseApplication app, String phone) throws Exception {
        server.backend().addDriver(phone, "abc12345");
        Backend.Driver driver = server.backend().drivers.get(phone);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        String until = format.format(new java.util.Date(System.currentTimeMillis() + 600_000));
        server.backend().appealUntil.put(driver.userId, until);
        TextView work = workButton(app, phone);

        Host.tap(work);
        Host.settle(10);
        Intent open = Host.nextStarted(app);
        assertEquals(StartWorkAppealActivity.class.getName(), open.getComponent().getClassName());
        Activity appeal = Robolectric.buildActivity(StartWorkAppealActivity.class, open).setup().get();
        Host.settle(10);
        List<String> shown = Host.texts(appeal.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("上线申诉", "请拍照上传本人照片进行申诉",
                "Appeal before " + until + " with a photo of yourself")));
        assertTrue(server.backend().appeals.containsValue(driver.userId));
        assertEquals(null, driver.workStates.get(1));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.tap(appeal.findViewById(Host.id(app, "iv_appeal_img")));
        Host.photoTaken(app, appeal, "appeal");
        Host.settle(5);
        return appeal;
    }

    @Test
    public void driverKeptOffWorkAppealsWithHisPhoto() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity appeal = appealWithPhoto(app, "13900000052");

        Host.tap(appeal.findViewById(Host.id(app, "bt_commit")));
        Host.settleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(appeal.isFinishing());
        assertTrue(photoKept("13900000052"));
    }

    @Test
    public void appealTheBackendRefusesKeepsThePageOpen() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity appeal = appealWithPhoto(app, "13900000053");
        // Meanwhile the appeal closed on the backend's side: the driver is no longer kept off work.
        server.backend().appealUntil.remove(server.backend().drivers.get("13900000053").userId);

        Host.tap(appeal.findViewById(Host.id(app, "bt_commit")));
        Host.settleUntil(() -> "the appeal is closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the appeal is closed", ShadowToast.getTextOfLatestToast());
        assertFalse(appeal.isFinishing());
        assertFalse(photoKept("13900000053"));
    }

    /** Whether the backend keeps a photo on one of the driver's appeals. */
    private static boolean photoKept(String phone) {
        String userId = server.backend().drivers.get(phone).userId;
        return server.backend().appealPhotos.keySet().stream().anyMatch(id -> userId.equals(server.backend().appeals.get(id)));
    }
}
