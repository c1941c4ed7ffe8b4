package com.dradevio.person;

import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.app.Dialog;

import backend.Backend;
import backend.StandInServer;

import com.beltanex.screenshot.dialog.ShareTypeDialog;
import com.dradevio.person.activity.DriverLevelActivity;
import com.dradevio.person.dialog.DriverLevelShareDialog;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;

/** A driver who rose a level gets the level dialog on the level page; its share downloads the backend's share
 * picture and offers the platforms to share it on. */
@RunWith(RobolectricTestRunner.class)
public class DriverLevelShareJobTest {
    @Test
    public void levelDialogSharesTheBackendsPicture() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000032");
        for (int i = 0; i < 10; i++) {
            Backend.Order delivered = server.backend().addOrder("Erqi Square", "Zhengzhou University", 20.0);
            delivered.driver = server.backend().drivers.get("13900000032").userId;
            delivered.state = 4;
        }
        Robolectric.buildActivity(DriverLevelActivity.class, IntentRouter.createDriverLevel(app)).setup();
        Host.settle(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DriverLevelShareDialog);
        Host.tap(dialog.findViewById(id(app, "driver_share_button")));
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == dialog; i++) Host.settle(1);
        server.stop();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowDialog.getLatestDialog() instanceof ShareTypeDialog);
        // It offers the two platforms that the level share sends to: QQ and 朋友圈.
        List<String> offered = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(offered.toString(), offered.contains("QQ") && offered.contains("朋友圈") && !offered.contains("微信好友"));
    }
}
