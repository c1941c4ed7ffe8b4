package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dradevio.util.IntentRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

/** Photos of an order handed over without signature are uploaded and saved on the order. */
public class SelfNoSignJobTest extends OrderSidePage {
    @Test
    public void photosWithoutSignatureAreUploadedAndSavedOnTheOrder() throws Exception {
        Intent intent = IntentRouter.createSelfNoSignDefault(app, order.orderId, 2);
        SelfNoSignActivity page = Robolectric.buildActivity(SelfNoSignActivity.class, intent).setup().get();
        Host.settle(1);
        assertEquals("[]", Host.hidden(page.getWindow().getDecorView()).toString());
        Host.tap(((ViewGroup) page.findViewById(id(app, "up_picture"))).getChildAt(0));
        Host.photoTaken(app, page, "goods");
        Host.tap(page.findViewById(id(app, "tv_submit")));
        Host.settleUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(server.backend().orderFiles.get(order.orderId).get(0).startsWith("1|"));
    }
}
