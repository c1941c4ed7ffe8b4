package com.dradevio.othersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.compose.ui.geometry.Rect;

import backend.StandInServer;

import com.dradevio.othersetting.activity.AuxiliarySettingActivity;
import com.dradevio.othersetting.activity.PerformanceSetActivity;
import com.dradevio.othersetting.activity.VoiceBroadcastActivity;
import com.dradevio.system.app.AppServices;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;

/** From the auxiliary settings the voice broadcast mode is chosen and shown; a performance switch is kept and
 * redrawn at once, the outer voice stays off without a speech engine. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastSettingJobTest {
    @Test
    public void broadcastModeAndPerformanceSwitchAreKept() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000014");
        server.backend().driverTransports.put("13900000014", 3);

        Activity aux = Robolectric.buildActivity(AuxiliarySettingActivity.class, IntentRouter.createAuxiliarySetting(app)).setup().get();
        Host.settle(10);
        assertTrue(ComposeScreen.texts(aux).contains("详细播报"));
        assertTrue(ComposeScreen.texts(aux).contains("Van"));
        assertTrue(ComposeScreen.click(aux, "语音播报"));
        Intent next = Host.nextStarted(app);
        assertEquals(VoiceBroadcastActivity.class.getName(), next.getComponent().getClassName());
        Activity voice = Robolectric.buildActivity(VoiceBroadcastActivity.class, next).setup().get();
        Host.settle(2);
        assertTrue(ComposeScreen.click(voice, "简单播报"));
        assertTrue(voice.isFinishing());
        shadowOf(aux).receiveResult(next, shadowOf(voice).getResultCode(), null);
        Host.settle(2);
        assertTrue(ComposeScreen.texts(aux).contains("简单播报"));
        // The navigation app chosen in its dialog is kept and shown.
        assertTrue(ComposeScreen.click(aux, "导航方式"));
        Dialog nav = ShadowDialog.getLatestDialog();
        Host.tap(nav.findViewById(Host.id(app, "map_nav_view1")));
        Host.tap(nav.findViewById(Host.id(app, "tv_submit")));
        Host.settle(2);
        assertTrue(ComposeScreen.texts(aux).contains("高德地图"));

        Activity perf = Robolectric.buildActivity(PerformanceSetActivity.class, IntentRouter.createPerformanceSetting(app)).setup().get();
        Host.settle(2);
        assertEquals(0, AppServices.getUserLocalConfig().getKeepScreenOn());
        assertEquals(colour(app, R.drawable.green_switch_close), switchDrawn(perf, "保持屏幕常亮"));
        assertTrue(ComposeScreen.click(perf, "保持屏幕常亮"));
        assertEquals(1, AppServices.getUserLocalConfig().getKeepScreenOn());
        Host.settle(1);
        assertEquals(colour(app, R.drawable.green_switch_open), switchDrawn(perf, "保持屏幕常亮")); // redrawn on the open page
        assertTrue(ComposeScreen.click(perf, "外置语音")); // this device has no speech engine
        assertEquals(0, AppServices.getUserLocalConfig().getOutTtsMode());
        assertEquals("您的系统没有安装中文TTS，请下载", ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    /** The colour drawn in the middle of the switch that ends the row showing label (52dp wide). */
    private static int switchDrawn(Activity page, String label) {
        View window = page.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        Rect row = ComposeScreen.bounds(page, label);
        float dp = page.getResources().getDisplayMetrics().density;
        return shot.getPixel((int) (row.getRight() - 26 * dp), (int) ((row.getTop() + row.getBottom()) / 2));
    }

    private static int colour(Application app, int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(4, 4);
    }

    /** Choosing the mode already kept leaves the page open and keeps the mode. */
    @Test
    public void choosingTheKeptModeChangesNothing() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppServices.getBaseUserInfoConfig().setVoiceBroadcastType(0);
        Activity voice = Robolectric.buildActivity(VoiceBroadcastActivity.class, IntentRouter.createVoiceBroadcast(app)).setup().get();
        Host.settle(2);
        assertTrue(ComposeScreen.click(voice, "关闭播报"));
        assertEquals(0, AppServices.getBaseUserInfoConfig().getVoiceBroadcastType());
        assertTrue(!voice.isFinishing());
    }
}
