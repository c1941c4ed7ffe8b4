package com.dradevio.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dradevio.splash.activity.SplashActivity;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the manifest's Application starts, the launcher shows the privacy consent, and agreeing stores it. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void firstLaunchAsksForConsentAndAgreeingStoresIt() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.getLocationCache().isPrivacyAgreed());

        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View agree = dialog.findViewById(app.getResources().getIdentifier("dialog_btn_sure", "id", app.getPackageName()));
        agree.performClick();

        assertTrue(app.getLocationCache().isPrivacyAgreed());
        assertFalse(splash.isFinishing());
    }
}
