package com.milanix.beltanex.worker.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** The role screen lists the backend's business roles; choosing one switches the driver and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRoleJobTest {
    @Test
    public void chosenRoleIsSwitchedAndLeadsToMainScreen() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000000");

        Intent intent = IntentRouter.createChooseRoleType(app, false, 0);
        ChooseRoleActivity screen = Robolectric.buildActivity(ChooseRoleActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && screen.process.getRoles().size() < 2; i++) Host.settle(1);
        assertEquals("House moving", screen.process.getRoles().get(1).getTitle());

        screen.process.switchRole(screen.process.getRoles().get(1));
        Intent next = Host.nextStarted(app);
        server.stop();
        assertEquals(FreightMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, server.backend().drivers.get("13900000000").roleType);
        assertEquals(20, BaseUserInfoAccessor.getUserLevel());
    }
}
