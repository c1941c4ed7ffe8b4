package com.dradevio.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.graphics.drawable.Drawable;

import backend.StandInServer;

import com.dradevio.person.activity.AuditHeadResultActivity;
import com.dradevio.person.activity.ChangeHeadPicActivity;
import com.dradevio.person.activity.PersonInfoActivity;
import com.dradevio.scale.FScaleImageView;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.PreviewImgsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Avatar: from the personal info page the driver taps the avatar, picks an album photo, crops it, gives a reason
 * and submits; the photo is uploaded, its URL kept on the driver, and the audit result page follows, showing the
 * avatar under audit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadJobTest {
    @Test
    public void avatarIsPickedUploadedAndKept() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000041");
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class, IntentRouter.createPersonInfo(app)).setup().get();
        Host.settle(20);
        View row = Host.withText(info.getWindow().getDecorView(), "Avatar");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Host.tap(row);
        Intent next = Host.nextStarted(app);
        assertEquals(ChangeHeadPicActivity.class.getName(), next.getComponent().getClassName());

        Activity change = Robolectric.buildActivity(ChangeHeadPicActivity.class, next).setup().get();
        Host.settle(5);
        Host.tap(change.findViewById(id(app, "iv_head_img")));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(id(app, "select_picture")));
        Host.settle(2);
        // The picked photo is cropped square by uCrop, which hands the cropped file back.
        Host.albumPhotoCropped(app, change, "album");
        Host.settle(2);
        assertTrue(((ChangeHeadPicActivity) change).getPresenter().getHasImagePath());
        // Tapping the picked photo previews it full screen; tapping the preview closes it.
        Host.tap(change.findViewById(id(app, "iv_head_img")));
        Intent preview = Host.nextStarted(app);
        assertEquals(PreviewImgsActivity.class.getName(), preview.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(PreviewImgsActivity.class, preview).setup().get();
        FScaleImageView shown = Host.find(viewer.getWindow().getDecorView(), FScaleImageView.class);
        int loading = app.getDrawable(app.getResources().getIdentifier("ic_picture_loading", "drawable", app.getPackageName()))
                .getIntrinsicWidth();
        Drawable picture = shown.getDrawable();
        for (int i = 0; i < 200 && (picture == null || picture.getIntrinsicWidth() == loading); i++, picture = shown.getDrawable()) {
            Host.settle(1);
        }
        assertTrue(picture.getIntrinsicWidth() != loading);
        assertEquals(picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
        Host.tap(shown);
        assertTrue(viewer.isFinishing());
        ((EditText) change.findViewById(id(app, "edit_reason"))).setText("New photo");
        assertTrue(change.findViewById(id(app, "submit")).isEnabled());
        Host.tap(change.findViewById(id(app, "submit")));
        // The audit result page follows the upload and shows the avatar waiting for its audit.
        List<String> started = new ArrayList<>();
        Intent audit = null;
        for (int n = 0; n < 600 && audit == null; n++) {
            Host.settle(1);
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; started.add(String.valueOf(i.getComponent()))) {
                if (String.valueOf(i.getComponent()).contains(AuditHeadResultActivity.class.getName())) audit = i;
            }
        }
        assertTrue(started.toString(), audit != null);
        Activity result = Robolectric.buildActivity(AuditHeadResultActivity.class, audit).setup().get();
        Host.settle(20);
        server.stop();
        List<String> texts = Host.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("提交成功") && texts.contains("请您耐心等待审核"));
        byte[] uploaded = server.backend().files.get(server.backend().avatars.get("13900000041"));
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals("the uploaded avatar is the square crop", avatar.getWidth(), avatar.getHeight());
    }
}
