package com.dradevio.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Host.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alvirel.activity.CommonUpdateDialogActivity;
import com.dradevio.splash.activity.SplashActivity;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.BackendPerClass;
import start.Host;

/** Job 1: the manifest's Application starts, the launcher shows the privacy consent, and agreeing stores it. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest extends BackendPerClass {
    @Test
    public void firstLaunchAsksForConsentAndAgreeingStoresIt() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.getLocationCache().isPrivacyAgreed());

        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View agree = dialog.findViewById(app.getResources().getIdentifier("dialog_btn_sure", "id", app.getPackageName()));
        tap(agree);

        assertTrue(app.getLocationCache().isPrivacyAgreed());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void storedAccountSignsInAgainAndOpensMainScreen() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.signIn(app, server, "13900000000");
        assertEquals("com.dradevio.freight.home.activity.FreightMainActivity", next.getComponent().getClassName());
    }

    @Test
    public void tooOldVersionIsToldToUpdateAndCannotSkipIt() throws Exception {
        server.backend().minVersionCode = Integer.MAX_VALUE;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.launch(app);
        server.backend().minVersionCode = 0;

        assertEquals(CommonUpdateDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(CommonUpdateDialogActivity.class, next).setup().get();
        List<String> texts = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("version " + Integer.MAX_VALUE + " or later is required"));
        assertFalse(texts.contains("以后再说"));
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
    }
}
