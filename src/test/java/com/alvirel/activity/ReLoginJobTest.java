package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;
import static start.Host.tap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.freight.home.ui.view.BottomTabLayout;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** A signed-in driver whose session the backend has ended opens his canceled orders; the net layer signs him out and
 * its "log in again" dialog shows why, and its button leads to the login. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginJobTest {

    @Test
    public void reLoginDialogShowsTheMessageAndLeadsToLogin() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, Host.signIn(app, server, "13900000033")).setup().get();
        Host.settle(10);
        while (shadowOf(app).getNextStartedActivity() != null) { } // what the start opened
        server.backend().sessions.clear();
        tap(((BottomTabLayout) main.findViewById(id(app, "main_bottom_tab"))).getTabView(1));
        tap(main.findViewById(id(app, "tv_item_canceled")));
        Intent dialog = Host.nextStarted(app);
        assertEquals(ReLoginDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertFalse(BaseUserInfoAccessor.isLoggedIn());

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
        server.stop();
    }
}
