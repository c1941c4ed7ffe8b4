package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;
import static start.Host.tap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.LoginActivity;
import com.milanix.beltanex.worker.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 33: the net layer's "log in again" dialog shows the server's message, and its button leads to the login. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginJobTest {

    @Test
    public void reLoginDialogShowsTheMessageAndLeadsToLogin() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppUtils.openDialogActivity(app, 3, "当前登录已失效，请重新登录(-3)");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ReLoginDialogActivity.class.getName(), dialog.getComponent().getClassName());

        Robolectric.buildActivity(ReLoginDialogActivity.class, dialog).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("当前登录已失效，请重新登录(-3)", ((TextView) shown.findViewById(id(app, "dialog_sub_title"))).getText().toString());
        TextView sure = shown.findViewById(id(app, "dialog_btn_sure"));
        assertEquals("重新登录", sure.getText().toString());
        tap(sure);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
