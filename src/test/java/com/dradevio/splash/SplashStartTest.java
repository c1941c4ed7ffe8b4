package com.dradevio.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.tap;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alvirel.activity.CommonUpdateDialogActivity;
import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.service.normal.NormalJobService;
import com.dradevio.splash.activity.SplashActivity;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** The manifest's Application starts, the launcher shows the privacy consent, and agreeing stores it. */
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
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("\u9690\u79c1\u534f\u8bae"));
        View agree = dialog.findViewById(app.getResources().getIdentifier("dialog_btn_sure", "id", app.getPackageName()));
        tap(agree);

        assertTrue(app.getLocationCache().isPrivacyAgreed());
        assertFalse(splash.isFinishing());
    }

    /** The main screen keeps the city's splash ad and downloads its picture (scheduled job 12); the next start shows
     * it with its countdown and its link. */
    @Test
    public void storedAccountSignsInAgainAndOpensMainScreen() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String pic = System.getProperty("backend.url") + "files/ad/spring.jpg";
        ByteArrayOutputStream tall = new ByteArrayOutputStream(); // a tall picture, as 150x250 in the 320x470 window
        Bitmap.createBitmap(150, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, tall);
        server.backend().files.put(pic, tall.toByteArray());
        String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000L));
        server.backend().activities.add(Map.of("ActivityID", "ad1", "ActivityType", 2, "TitlePic", pic,
                "ActivityEndDate", until, "ActivityUrl", "https://ad.example/spring"));
        Intent next = Host.signIn(app, server, "13900000000");
        assertEquals("com.dradevio.freight.home.activity.FreightMainActivity", next.getComponent().getClassName());
        Robolectric.buildActivity(FreightMainActivity.class, next).setup();
        Host.settle(20);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("umeng-asms")); // Umeng's init found asms
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(12);
        NormalJobService service = Robolectric.buildService(NormalJobService.class).create().get();
        service.onStartJob(new JobParameters(null, null, 12, job.getExtras(), null, null, 0, false, false, false, null, null, null));
        // the job ends as the download starts; the picture is there once it says download_success
        for (int i = 0; i < 300 && shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(b -> "download_success".equals(b.getAction())); i++) Host.settle(1);

        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        View open = splash.findViewById(Host.id(app, "tv_open_ad"));
        ImageView ad = splash.findViewById(Host.id(app, "splash_ad"));
        // the ad shows once the splash's three requests answer, before its countdown (on the looper's clock) ends
        for (int i = 0; i < 200 && (!open.isShown() || ad.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> texts = Host.texts(splash.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("\u67e5\u770b\u8be6\u60c5") && texts.stream().anyMatch(t -> t.matches("\u8df3\u8fc7 [1-5]s")));
        assertNotNull(ad.getDrawable());
        assertEquals("[]", Host.hidden(splash.getWindow().getDecorView()).toString()); // 查看详情 and the countdown keep their lines
    }

    @Test
    public void tooOldVersionIsToldToUpdateAndCannotSkipIt() throws Exception {
        server.backend().minVersionCode = Integer.MAX_VALUE;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.launch(app);
        server.backend().minVersionCode = 0;
        // the splash's own request is told too, and shows its retry dialog under the update dialog
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(CommonUpdateDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(CommonUpdateDialogActivity.class, next).setup().get();
        List<String> texts = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("version " + Integer.MAX_VALUE + " or later is required"));
        assertFalse(texts.contains("以后再说"));
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
    }
}
