package com.dradevio.freight.homehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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

/** Going to work refused: a driver whose account the backend has frozen is told why, and stays off work. */
@RunWith(RobolectricTestRunner.class)
public class HallWorkRefusedTest {
    @Test
    public void frozenAccountIsToldWhyItCannotGoOnline() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.signIn(app, server, "13900000015");
        Backend.Driver driver = server.backend().drivers.get("13900000015");
        driver.accountState = 2;
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(20);
        TextView work = main.findViewById(HallWorkJobTest.id(app, "tv_work"));
        Host.tap(work);
        Host.settle(20);
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        assertTrue(Host.texts(why.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Account frozen", "account state 2 cannot go to work")));
        assertNull(driver.workStates.get(1));
        assertEquals("下线中", work.getText().toString());
        server.stop();
    }
}
