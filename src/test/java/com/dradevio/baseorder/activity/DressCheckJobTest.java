package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.content.Intent;
import android.widget.TextView;

import com.dradevio.util.IntentRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

/** Job 16: the dress check counts down to its deadline; its photo is uploaded and saved on the driver's order, and the
 * page lets the driver go on. */
public class DressCheckJobTest extends OrderSidePage {
    @Test
    public void dressCheckPhotoIsUploadedAndSavedOnTheOrder() throws Exception {
        Intent intent = IntentRouter.createDressCheck(app, order.orderId, 2, System.currentTimeMillis() + 600_000, "Wear the uniform", 0);
        DressCheckActivity page = Robolectric.buildActivity(DressCheckActivity.class, intent).setup().get();
        // The countdown to the deadline runs by the backend's clock: ten minutes.
        String left = ((TextView) page.findViewById(id(app, "tv_count_down_time"))).getText().toString();
        assertTrue(left, left.matches("00:(09:\\d\\d|10:00)"));
        TextView commit = page.findViewById(id(app, "bt_commit"));
        Host.tap(commit);
        Host.photoTaken(app, page, "dress");
        Host.settle(30);
        assertEquals("\u7ee7\u7eed\u5b8c\u6210\u8ba2\u5355", commit.getText().toString());
        assertTrue(server.backend().orderFiles.get(order.orderId).get(0).startsWith("work|"));
    }
}
