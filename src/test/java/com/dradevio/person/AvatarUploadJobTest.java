package com.dradevio.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StandInServer;

import com.dradevio.person.activity.AuditHeadResultActivity;
import com.dradevio.person.activity.ChangeHeadPicActivity;
import com.dradevio.person.activity.PersonInfoActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Avatar: from the personal info page the driver taps the avatar, picks an album photo (cropped), gives a reason
 * and submits; the photo is uploaded, its URL kept on the driver, and the audit result page follows. */
@RunWith(RobolectricTestRunner.class)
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
        row.performClick();
        Intent next = Host.nextStarted(app);
        assertEquals(ChangeHeadPicActivity.class.getName(), next.getComponent().getClassName());

        Activity change = Robolectric.buildActivity(ChangeHeadPicActivity.class, next).setup().get();
        Host.settle(5);
        change.findViewById(id(app, "iv_head_img")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(app, "select_picture")).performClick();
        Host.settle(2);
        assertNotNull("the album picker opens", shadowOf(change).getNextStartedActivityForResult());
        // The crop (uCrop 2.2.0, built on the old support library) can't start here: its cropped file stands in.
        File cropped = new File(app.getCacheDir(), "head.jpg");
        Files.write(cropped.toPath(), new byte[] {4, 1});
        ((ChangeHeadPicActivity) change).getPresenter().setImagePath(cropped.getPath());
        ((EditText) change.findViewById(id(app, "edit_reason"))).setText("New photo");
        assertTrue(change.findViewById(id(app, "submit")).isEnabled());
        change.findViewById(id(app, "submit")).performClick();
        for (int i = 0; i < 50 && !server.backend().avatars.containsKey("13900000041"); i++) Host.settle(1);
        Host.settle(5);
        server.stop();
        // The audit result page follows the upload.
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(String.valueOf(i.getComponent()));
        assertTrue(started.toString(), started.toString().contains(AuditHeadResultActivity.class.getName()));
        assertTrue(server.backend().files.containsKey(server.backend().avatars.get("13900000041")));
    }
}
