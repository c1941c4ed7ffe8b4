package com.dradevio.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import backend.StandInServer;

import com.dradevio.feedback.activity.FeedbackChatNewActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** The feedback chat's image: a photo picked from the gallery is saved, uploaded and sent as a chat message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackImageJobTest {
    @Test
    public void pickedPhotoIsUploadedAndSentToTheChat() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000033");
        ActivityController<FeedbackChatNewActivity> screen =
                Robolectric.buildActivity(FeedbackChatNewActivity.class, IntentRouter.createFeedBackChat(app, "0", "")).setup();
        Activity chat = screen.get();
        Host.settle(10);

        Host.tap(chat.findViewById(id(app, "feedback_add_picture")));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(id(app, "select_picture")));
        Host.settle(2);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery hands back a photo by its content URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/33");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Host.settleUntil(() -> !server.backend().messages.isEmpty());
        assertEquals(1, server.backend().files.size());
        String image = String.valueOf(server.backend().messages.get(0).get("FeedbackImg"));
        assertTrue(image, server.backend().files.containsKey(image));

        // A second photo: the screen is turned while the photo is still being saved, and the turned chat sends it.
        Host.tap(chat.findViewById(id(app, "feedback_add_picture")));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(id(app, "select_picture")));
        Host.settle(2);
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Thread.sleep(1000);
        screen.recreate();
        Host.settleUntil(() -> server.backend().messages.size() == 2);
        server.stop();
        assertEquals(2, server.backend().messages.size());
    }
}
