package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.dradevio.camera.activity.PhotoCameraActivity;
import com.dradevio.util.IntentRouter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

/** The dress check counts down to its deadline; its photo is uploaded and saved on the driver's order, and the
 * page lets the driver go on. */
public class DressCheckJobTest extends OrderSidePage {
    @Test
    public void dressCheckPhotoIsUploadedAndSavedOnTheOrder() throws Exception {
        Intent intent = IntentRouter.createDressCheck(app, order.orderId, 2, System.currentTimeMillis() + 600_000, "Wear the uniform", 0);
        DressCheckActivity page = Robolectric.buildActivity(DressCheckActivity.class, intent).setup().get();
        // The countdown to the deadline runs by the backend's clock (whole seconds): ten minutes.
        String left = ((TextView) page.findViewById(id(app, "tv_count_down_time"))).getText().toString();
        assertTrue(left, left.matches("00:(09:\\d\\d|10:0[01])"));
        TextView commit = page.findViewById(id(app, "bt_commit"));
        Host.tap(commit);
        // The app's camera page asks for the half-length photo (the picture itself comes from the host: no camera here).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PhotoCameraActivity camera = Robolectric.buildActivity(PhotoCameraActivity.class, shadowOf(app).peekNextStartedActivity()).setup().get();
        Host.settle(2);
        List<String> shown = Host.texts(camera.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("\u62cd\u6444\u534a\u8eab\u7167"));
        // Its photo button here retakes the photos (it is no album button).
        assertTrue(shown.toString(), shown.contains("\u91cd\u65b0\u62cd\u7167") && !shown.contains("\u76f8\u518c"));
        assertEquals("[]", Host.hidden(camera.getWindow().getDecorView()).toString());
        Host.photoTaken(app, page, "dress");
        Host.settleUntil(() -> "\u7ee7\u7eed\u5b8c\u6210\u8ba2\u5355".contentEquals(commit.getText()));
        assertEquals("\u7ee7\u7eed\u5b8c\u6210\u8ba2\u5355", commit.getText().toString());
        assertTrue(server.backend().orderFiles.get(order.orderId).get(0).startsWith("work|"));
    }
}
