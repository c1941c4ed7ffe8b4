package com.milanix.beltanex.worker.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import backend.StandInServer;

import com.beltanex.screenshot.dialog.FeedbackDialog;
import com.dradevio.servicecenter.activity.DriverServiceActivity;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Job 31: a screenshot taken while a page is open shows the feedback panel, whose entry opens the driver service. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotFeedbackJobTest {
    @Test
    public void newScreenshotShowsFeedbackPanelThatOpensDriverService() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent main = Host.signIn(app, server, "13900000031");
        Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        Host.settle(5);

        // The media store gains a screenshot the size of the screen and tells its watchers.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "shot31.png");
        image.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/Screenshots");
        image.put(MediaStore.Images.ImageColumns.WIDTH, 320);
        image.put(MediaStore.Images.ImageColumns.HEIGHT, 470);
        ContentResolver resolver = app.getContentResolver();
        Uri shot = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        resolver.notifyChange(shot, null);
        Host.settle(5);

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof FeedbackDialog && panel.isShowing());
        ((View) Host.withText(panel.getWindow().getDecorView(), "联系客服").getParent()).performClick();
        Intent next = Host.nextStarted(app);
        server.stop();
        assertEquals(DriverServiceActivity.class.getName(), next.getComponent().getClassName());
    }
}
