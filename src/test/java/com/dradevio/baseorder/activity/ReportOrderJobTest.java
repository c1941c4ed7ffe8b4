package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static start.Host.id;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradevio.util.IntentRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

/** A reported order reaches the backend with the chosen reason and the typed text, and the success page opens. */
public class ReportOrderJobTest extends OrderSidePage {
    @Test
    public void reportingAnOrderSendsTheChosenReasonAndText() throws Exception {
        Intent intent = IntentRouter.createReportOrder(app, order.orderId, 13, null);
        ReportOrderActivity page = Robolectric.buildActivity(ReportOrderActivity.class, intent).setup().get();
        Host.settle(20);
        assertEquals("[]", Host.hidden(page.getWindow().getDecorView()).toString());
        Host.tap((View) Host.withText(page.findViewById(id(app, "reason_view")), "The goods are not allowed").getParent());
        ((EditText) page.findViewById(id(app, "reason_edit"))).setText(" packed batteries");
        Host.tap(page.findViewById(id(app, "submit")));
        Host.settle(20);
        assertEquals(server.backend().drivers.get("13900000116").userId + "|The goods are not allowed packed batteries",
                server.backend().reports.get(order.orderId));
        assertEquals(SubmitSuccessActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
    }
}
