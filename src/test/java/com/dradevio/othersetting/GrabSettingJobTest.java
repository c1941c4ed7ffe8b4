package com.dradevio.othersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import backend.StandInServer;

import com.dradevio.othersetting.activity.GrabOrderSettingActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Job 13: the grab-order settings show the backend's choices; a new order count is saved and answered back. */
@RunWith(RobolectricTestRunner.class)
public class GrabSettingJobTest {
    @Test
    public void orderCountChosenIsSavedAndShown() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000013");
        Intent intent = IntentRouter.createHouseGrabSetting(app);
        assertEquals(GrabOrderSettingActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(GrabOrderSettingActivity.class, intent).setup().get();
        Host.settle(20);
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.texts(screen).contains("3 orders"));
        assertTrue(ComposeScreen.click(screen, "同时接单量"));
        Host.settle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(id(app, "wheelView"))).setCurrentItem(3);
        dialog.findViewById(id(app, "sure")).performClick();
        Host.settle(20);
        server.stop();

        assertEquals(5, server.backend().drivers.get("13900000013").maxOrders);
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.texts(screen).contains("5 orders"));
    }
}
