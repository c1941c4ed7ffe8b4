package com.dradevio.freight.homehall;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** From the hall header the driver goes to work, and back off work after confirming. */
@RunWith(RobolectricTestRunner.class)
public class HallWorkJobTest {
    @Test
    public void headerTakesDriverOnlineAndOffline() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.signIn(app, server, "13900000005");
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(20);
        Backend.Driver driver = server.backend().drivers.get("13900000005");
        TextView work = main.findViewById(id(app, "tv_work"));
        assertEquals("下线中", work.getText().toString());

        Host.tap(work);
        Host.settleUntil(() -> "上线中".contentEquals(work.getText()));
        assertEquals(Integer.valueOf(1), driver.workStates.get(1));
        assertEquals("上线中", work.getText().toString());

        Host.tap(work);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Host.tap(withText(confirm.getWindow().getDecorView(), "立即下线"));
        Host.settleUntil(() -> "下线中".contentEquals(work.getText()));
        assertEquals(Integer.valueOf(0), driver.workStates.get(1));
        assertEquals("下线中", work.getText().toString());
        server.stop();
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static int id(BaseApplication app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
