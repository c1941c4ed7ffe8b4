package com.dradevio.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;

import com.dradevio.health.activity.HealthCardResultActivity;
import com.dradevio.health.activity.HealthCardSubmitActivity;
import com.dradevio.person.activity.PersonInfoActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Health card: from the personal info page a driver without a card opens the guide, fills in the card and its photo and
 * submits them (upload, then 3105); the card, now under audit, opens the audit result page instead of the form. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardJobTest {
    @Test
    public void cardIsFilledInAndItsAuditShown() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000031");

        Intent next = openHealthRow(app);
        assertEquals(HealthCardSubmitActivity.class.getName(), next.getComponent().getClassName());
        Activity submit = Robolectric.buildActivity(HealthCardSubmitActivity.class, next).setup().get();
        // The form's rows are parted by lines: the top of the issuing unit row is darker than the row below it.
        View unit = submit.findViewById(id(app, "et_issuing_unit"));
        int[] at = new int[2];
        unit.getLocationInWindow(at);
        Bitmap shot = Bitmap.createBitmap(submit.getWindow().getDecorView().getWidth(),
                submit.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        submit.getWindow().getDecorView().draw(new Canvas(shot));
        assertTrue((shot.getPixel(at[0] + 5, at[1]) & 0xFF) < (shot.getPixel(at[0] + 5, at[1] + 2) & 0xFF));
        View guide = Host.withText(submit.getWindow().getDecorView(), "办证指南"); // the bar's guide opens its page
        while (!guide.hasOnClickListeners()) guide = (View) guide.getParent();
        Host.tap(guide);
        assertTrue(Host.nextStarted(app).getStringExtra("url").contains("page/6?"));
        ((EditText) submit.findViewById(id(app, "et_card_num"))).setText("HC-2026-0031");
        Host.tap(submit.findViewById(id(app, "tv_end_time")));
        Dialog wheel = ShadowDialog.getLatestDialog();
        Host.tap(wheel.findViewById(id(app, "sure")));
        assertTrue(((TextView) submit.findViewById(id(app, "tv_end_time"))).getText().length() > 0);
        // The photo comes from the album: the host answers the pick with a picture.
        Host.tap(submit.findViewById(id(app, "cv_health_card")));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(id(app, "select_picture")));
        Uri picture = Uri.parse("content://media/external/images/media/31");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new FileInputStream(Host.picture(app, "card")));
        Host.settle(2);
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        for (int i = 0; i < 200 && !submit.findViewById(id(app, "tv_submit_info")).isEnabled(); i++) Host.settle(1);
        Host.tap(submit.findViewById(id(app, "tv_submit_info")));
        for (int i = 0; i < 200 && !server.backend().healthCards.containsKey("13900000031"); i++) Host.settle(1);
        assertEquals("HC-2026-0031", server.backend().healthCards.get("13900000031").get("CertificateNum"));

        next = openHealthRow(app);
        assertEquals(HealthCardResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(HealthCardResultActivity.class, next).setup().get();
        Host.settle(20);
        server.stop();
        List<String> texts = Host.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("提交成功") && texts.contains("请您耐心等待审核"));
    }

    /** Opens the personal info page and clicks its health card row; returns the intent the app starts. */
    private static Intent openHealthRow(BaseApplication app) throws Exception {
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class, IntentRouter.createPersonInfo(app)).setup().get();
        Host.settle(20);
        View row = Host.withText(info.getWindow().getDecorView(), "Health card");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Host.tap(row);
        return Host.nextStarted(app);
    }
}
