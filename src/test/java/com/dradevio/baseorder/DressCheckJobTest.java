package com.dradevio.baseorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.StandInServer;

import com.dradevio.baseorder.activity.DressCheckActivity;
import com.dradevio.camera.activity.PhotoCameraActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** The dress check (reached only by its route): the two photos asked for, the time left, and the camera (the edge:
 * the camera and the photo upload do not run here). */
@RunWith(RobolectricTestRunner.class)
public class DressCheckJobTest {
    @Test
    public void dressCheckAsksForPhotosBeforeTheDeadline() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000053");
        long deadline = AppUtils.getServerTime(app) + 90_000;
        Intent open = IntentRouter.createDressCheck(app, "1001", 10, deadline, "Stand still, face the camera", 1);
        DressCheckActivity check = Robolectric.buildActivity(DressCheckActivity.class, open).setup().get();
        Host.settle(2);
        List<String> shown = Host.texts(check.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("拍照上传", "1.拍摄半身照",
                "Stand still, face the camera", "2.拍摄保温箱/车辆")));
        assertTrue(shown.toString(), shown.contains("00:01:29") || shown.contains("00:01:30"));

        Host.withText(check.getWindow().getDecorView(), "拍照上传").performClick();
        Intent camera = Host.nextStarted(app);
        assertEquals(PhotoCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("maxPhotoNum", 0));
        server.stop();
    }
}
