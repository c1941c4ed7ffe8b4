package com.dradevio.settinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInServer;

import com.dradevio.settinglist.activity.SettingActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Job 12: the settings hub; applying to cancel the account opens the backend's cancel page, and logging out ends
 * the session at the backend and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    @Test
    public void accountCancelPageAndLogout() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000012");
        assertEquals(1, server.backend().sessions.size());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, IntentRouter.createSetting(app)).setup().get();
        // Applying to cancel the account asks the backend for the cancel page and opens it.
        assertTrue(clickRow(setting.getWindow().getDecorView(), "申请注销账户"));
        Intent page = Host.nextStarted(app);
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("driver/terminate?user="));

        setting.findViewById(app.getResources().getIdentifier("btn_more_exit", "id", app.getPackageName())).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("确认退出该账户吗?"));
        click(dialog.getWindow().getDecorView(), "确定");
        Intent next = Host.nextStarted(app);
        server.stop();
        assertTrue(server.backend().sessions.isEmpty());
        assertEquals(IntentRouter.createLoginPhone(app).getComponent(), next.getComponent());
        assertTrue(setting.isFinishing());
    }

    /** Clicks the nearest clickable parent of the text view showing text. */
    static boolean clickRow(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return p.performClick();
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickRow(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
