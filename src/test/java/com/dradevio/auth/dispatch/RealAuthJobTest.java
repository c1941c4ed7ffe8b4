package com.dradevio.auth.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradevio.aliauthlib.AliAuthDispatchActivity;
import com.dradevio.auth.v1.CompleteInfoActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.IntentActivityParent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** Job 4: an unverified driver follows the app's real-name link; the backend asks for verification, hands out a
 * verification id, the face check runs in the vendor's SDK (a stand-in that cannot verify here), the app submits its
 * outcome and, as the backend does not pass it, the flow ends as failed. A link that asks for signing (signType 1)
 * opens the v1 complete-info page: the driver fills it in, uploads four album photos and submits it for review. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealAuthJobTest extends BackendPerClass {
    @Test
    public void unverifiedDriverIsSentThroughFaceCheckAndFailedAuditEndsFlow() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000009");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Intent link = IntentActivityParent.parseUri(app, Uri.parse("uudriver://open/gotorealauth?action=2&signType=2"));
        assertEquals(RealAuthDispatchActivity.class.getName(), link.getComponent().getClassName());
        Activity dispatch = Robolectric.buildActivity(RealAuthDispatchActivity.class, link).setup().get();
        Intent face = Host.nextStarted(app);
        assertEquals(AliAuthDispatchActivity.class.getName(), face.getComponent().getClassName());
        Activity sdk = Robolectric.buildActivity(AliAuthDispatchActivity.class, face).setup().get();
        assertTrue(sdk.isFinishing());

        shadowOf(dispatch).receiveResult(face, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        for (int i = 0; i < 100 && !dispatch.isFinishing(); i++) Host.settle(1);
        assertTrue(dispatch.isFinishing());
        assertEquals(0, shadowOf(dispatch).getResultIntent().getIntExtra("result", -1));
        String bizId = server.backend().verifyIds.get("13900000009");
        assertEquals(1, server.backend().verifyAudits.size());
        assertTrue(server.backend().verifyAudits.get(0).startsWith(bizId + "|"));
    }

    @Test
    public void signingLinkOpensCompleteInfoWhichIsFilledAndSubmitted() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000010");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent link = IntentActivityParent.parseUri(app, Uri.parse("uudriver://open/gotorealauth?action=1&signType=1"));
        Activity dispatch = Robolectric.buildActivity(RealAuthDispatchActivity.class, link).setup().get();
        Intent next = Host.nextStarted(app);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        Host.settle(5);
        ((EditText) info.findViewById(Host.id(app, "username"))).setText("张三");
        ((EditText) info.findViewById(Host.id(app, "sfz"))).setText("410102199001011234");
        ((EditText) info.findViewById(Host.id(app, "now_address"))).setText("Erqi Road 1");
        ((EditText) info.findViewById(Host.id(app, "second_contact"))).setText("13900000099");
        String[] slots = {"img_logo", "submit_sfz_hands", "submit_sfz_front", "submit_sfz_reverse"};
        for (int i = 0; i < slots.length; i++) pickPhoto(app, info, slots[i], "500" + (i + 1));
        info.findViewById(Host.id(app, "tv_submit")).performClick();
        for (int i = 0; i < 100 && !info.isFinishing(); i++) Host.settle(1);
        assertTrue(ShadowToast.getTextOfLatestToast(), info.isFinishing());
        Map<String, Object> review = server.backend().infoReviews.get("13900000010");
        assertEquals("张三", review.get("realName"));
        assertEquals(server.backend().infoPhotos.get("13900000010").get("5003"), review.get("idFrontPhoto"));

        shadowOf(dispatch).receiveResult(next, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(dispatch.isFinishing());
        assertEquals(1, shadowOf(dispatch).getResultIntent().getIntExtra("result", -1));
    }

    /** Taps a photo slot, picks an album photo, crops it and waits until the backend keeps it under that slot. */
    private static void pickPhoto(BaseApplication app, Activity info, String slot, String action) throws Exception {
        info.findViewById(Host.id(app, slot)).performClick();
        ShadowDialog.getLatestDialog().findViewById(Host.id(app, "select_picture")).performClick();
        Host.settle(2);
        Host.albumPhotoCropped(app, info, slot);
        Map<String, Map<String, String>> photos = server.backend().infoPhotos;
        for (int i = 0; i < 100 && (!photos.containsKey("13900000010") || !photos.get("13900000010").containsKey(action)); i++) {
            Host.settle(1);
        }
        assertTrue(slot, photos.get("13900000010").containsKey(action));
        // The uploaded photo shows in its slot.
        ImageView shown = info.findViewById(Host.id(app, slot));
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) Host.settle(1);
        assertTrue(slot, shown.getDrawable() != null);
    }
}
