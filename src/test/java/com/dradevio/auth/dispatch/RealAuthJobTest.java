package com.dradevio.auth.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.tap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevio.aliauthlib.AliAuthDispatchActivity;
import com.dradevio.auth.v1.CompleteInfoActivity;
import com.dradevio.auth.v2.activity.AliAuthActivity;
import com.dradevio.auth.v2.activity.FaceLiveActivity;
import com.dradevio.tencent.ocr.TencentOcrDispatchActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.IntentActivityParent;
import com.milanix.beltanex.worker.utils.AppUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** An unverified driver follows the app's real-name link; the backend asks for verification, hands out a
 * verification id, the face check runs in the vendor's SDK (a stand-in that cannot verify here), the app submits its
 * outcome and, as the backend does not pass it, the flow ends as failed. A link that asks for signing (signType 1)
 * opens the v1 complete-info page: the driver fills it in, uploads four album photos and submits it for review; reopened,
 * the page shows the name under review, locked. A driver the backend verifies through Tencent goes to its ID-card OCR;
 * the face check link (##gotoFacecheck) runs the same verification for its scene. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealAuthJobTest extends BackendPerClass {
    @Test
    public void unverifiedDriverIsSentThroughFaceCheckAndFailedAuditEndsFlow() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity dispatch = throughVendor(app, "13900000009", "uudriver://open/gotorealauth?action=2&signType=2",
                RealAuthDispatchActivity.class, AliAuthDispatchActivity.class);
        for (int i = 0; i < 300 && !dispatch.isFinishing(); i++) Host.settle(1);
        assertTrue(dispatch.isFinishing());
        assertEquals(0, shadowOf(dispatch).getResultIntent().getIntExtra("result", -1));
        String bizId = server.backend().verifyIds.get("13900000009");
        assertTrue(server.backend().verifyAudits.toString(), server.backend().verifyAudits.stream().anyMatch(a -> a.startsWith(bizId + "|")));
    }

    @Test
    public void tencentDriverIsSentToTheIdCardOcr() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().verifyTypes.put("13900000011", 1);
        Activity dispatch = throughVendor(app, "13900000011", "uudriver://open/gotorealauth?action=2&signType=2",
                RealAuthDispatchActivity.class, TencentOcrDispatchActivity.class);
        assertTrue(dispatch.isFinishing());
        assertEquals(0, shadowOf(dispatch).getResultIntent().getIntExtra("result", -1));
        assertEquals("OCR is not available here", ShadowToast.getTextOfLatestToast());
    }

    /** The real-name check link (gotoaliauth) of an unverified driver, with the camera allowed, goes on to the vendor's
     * face check. */
    @Test
    public void aliAuthLinkGoesOnToTheFaceCheck() throws Exception {
        throughVendor((BaseApplication) RuntimeEnvironment.getApplication(), "13900000013", "uudriver://open/gotoaliauth",
                AliAuthActivity.class, AliAuthDispatchActivity.class);
    }

    /** The real-name check link of an unverified driver whose camera is refused with "don't ask again" (the system
     * answers denied and no longer asks) ends its page after the refusal's dialog, rather than leaving it blank. */
    @Test
    public void aliAuthLinkWithTheCameraRefusedForGoodEndsThePage() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000014");
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        Activity page = Robolectric.buildActivity(AliAuthActivity.class,
                AppUtils.buildRouteIntent(app, "uudriver://open/gotoaliauth")).setup().get();
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        tap(Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        Host.settle(2);
        View refused = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(refused).toString(), Host.texts(refused).contains("权限申请被拒"));
        assertTrue(Host.hidden(refused).toString(), Host.hidden(refused).isEmpty());
        tap(Host.withText(refused, "取消"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void faceCheckLinkRunsTheVerificationOfItsScene() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity check = throughVendor(app, "13900000012", "##gotoFacecheck", FaceLiveActivity.class, AliAuthDispatchActivity.class);
        for (int i = 0; i < 300 && !check.isFinishing(); i++) Host.settle(1);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        assertEquals("real-person verification not passed", ShadowToast.getTextOfLatestToast());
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
        // The stored login password shows masked, as a password field does.
        TextView password = info.findViewById(Host.id(app, "password"));
        assertTrue(password.getLayout().getText().toString(), password.getLayout().getText().toString().matches("\u2022{8}"));
        ((EditText) info.findViewById(Host.id(app, "username"))).setText("张三");
        ((EditText) info.findViewById(Host.id(app, "sfz"))).setText("410102199001011234");
        ((EditText) info.findViewById(Host.id(app, "now_address"))).setText("Erqi Road 1");
        ((EditText) info.findViewById(Host.id(app, "second_contact"))).setText("13900000099");
        String[] slots = {"img_logo", "submit_sfz_hands", "submit_sfz_front", "submit_sfz_reverse"};
        for (int i = 0; i < slots.length; i++) pickPhoto(app, info, slots[i], "500" + (i + 1));
        tap(info.findViewById(Host.id(app, "tv_submit")));
        for (int i = 0; i < 300 && !info.isFinishing(); i++) Host.settle(1);
        assertTrue(ShadowToast.getTextOfLatestToast(), info.isFinishing());
        Map<String, Object> review = server.backend().infoReviews.get("13900000010");
        assertEquals("张三", review.get("realName"));
        assertEquals(server.backend().infoPhotos.get("13900000010").get("5003"), review.get("idFrontPhoto"));

        shadowOf(dispatch).receiveResult(next, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(dispatch.isFinishing());
        assertEquals(1, shadowOf(dispatch).getResultIntent().getIntExtra("result", -1));

        Activity again = Robolectric.buildActivity(CompleteInfoActivity.class, IntentRouter.createCompleteInfo(app)).setup().get();
        Host.settle(10);
        EditText name = again.findViewById(Host.id(app, "username"));
        assertEquals("张三", name.getText().toString());
        assertFalse(name.isEnabled());
    }

    /** A driver signed in, with the camera allowed, follows the link to its page, which opens the vendor SDK's page; that
     * page (a stand-in that cannot verify here) hands its result back. Returns the link's page. */
    private static Activity throughVendor(BaseApplication app, String phone, String link, Class<? extends Activity> page,
            Class<? extends Activity> vendor) throws Exception {
        Host.signIn(app, server, phone);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = AppUtils.buildRouteIntent(app, link);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(page, intent).setup().get();
        Intent sdk = Host.nextStarted(app);
        assertEquals(vendor.getName(), sdk.getComponent().getClassName());
        Activity run = Robolectric.buildActivity(vendor, sdk).setup().get();
        assertTrue(run.isFinishing());
        shadowOf(opened).receiveResult(sdk, shadowOf(run).getResultCode(), shadowOf(run).getResultIntent());
        return opened;
    }

    /** Taps a photo slot, picks an album photo, crops it and waits until the backend keeps it under that slot. */
    private static void pickPhoto(BaseApplication app, Activity info, String slot, String action) throws Exception {
        ImageView shown = info.findViewById(Host.id(app, slot));
        Drawable empty = shown.getDrawable();
        tap(shown);
        tap(ShadowDialog.getLatestDialog().findViewById(Host.id(app, "select_picture")));
        Host.settle(2);
        Host.albumPhotoCropped(app, info, slot);
        Map<String, Map<String, String>> photos = server.backend().infoPhotos;
        for (int i = 0; i < 300 && (!photos.containsKey("13900000010") || !photos.get("13900000010").containsKey(action)); i++) {
            Host.settle(1);
        }
        assertTrue(slot, photos.get("13900000010").containsKey(action));
        // The uploaded photo shows in its slot, in place of the empty slot's picture.
        for (int i = 0; i < 300 && (shown.getDrawable() == null || shown.getDrawable() == empty); i++) Host.settle(1);
        assertTrue(slot, shown.getDrawable() != null && shown.getDrawable() != empty);
    }
}
