package com.milanix.beltanex.worker.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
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

/** A screenshot taken while a page is open shows the feedback panel, whose entry opens the driver service; a
 * camera photo (not of the screen's size) does not. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotFeedbackJobTest {
    @Test
    public void newScreenshotShowsFeedbackPanelThatOpensDriverService() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent main = Host.signIn(app, server, "13900000031");
        Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        Host.settle(5);

        // The media store gains a camera photo, then a screenshot the size of the (landscape) screen, and tells its watchers.
        assertFalse(newPicture(app, "DCIM/Camera", 200, 150) instanceof FeedbackDialog);
        Dialog panel = newPicture(app, "Pictures/Screenshots", 470, 320);
        assertTrue(panel instanceof FeedbackDialog && panel.isShowing());
        // A small corner panel: the screenshot shows as a thumbnail and the page stays in view below it.
        int panelHeight = panel.getWindow().getDecorView().getHeight(), screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        assertTrue(panelHeight + " of " + screenHeight, panelHeight > 0 && panelHeight < screenHeight * 2 / 3);
        Host.tap(((View) Host.withText(panel.getWindow().getDecorView(), "联系客服").getParent()));
        Intent next = Host.nextStarted(app);
        server.stop();
        assertEquals(DriverServiceActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A new picture of that size reaches the media store in that folder; the dialog the app shows then (null if none). */
    private static Dialog newPicture(BaseApplication app, String folder, int width, int height) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "p" + width + ".png");
        image.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folder);
        image.put(MediaStore.Images.ImageColumns.WIDTH, width);
        image.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        ContentResolver resolver = app.getContentResolver();
        resolver.notifyChange(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), null);
        Host.settle(5);
        return ShadowDialog.getLatestDialog();
    }
}
