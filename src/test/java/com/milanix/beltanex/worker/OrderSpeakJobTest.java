package com.milanix.beltanex.worker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import backend.Backend;
import backend.StandInServer;

import com.alvirel.tts.impl.AssetCopier;
import com.alvirel.tts.impl.TtsFileNames;
import com.dradevio.orderspeaker.view.SystemDialogNotification;
import com.dradevio.push.bean.AssignBean;
import com.milanix.beltanex.worker.push.SpeakContentPush;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import start.Host;

/** A pushed order is fetched from the backend and shown in the order banner over other apps, with its
 * addresses, and its words go to the speech engine, which loads its models (and then refuses its licence here and
 * stays silent). */
@RunWith(RobolectricTestRunner.class)
public class OrderSpeakJobTest {
    @Test
    public void pushedOrderIsFetchedAndShownInBanner() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000003");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 30.0);
        // The phone has been on for a while: orders are shown only five seconds after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        JSONObject push = new JSONObject().put("NotifyID", "1").put("OrderID", order.orderId).put("AssignType", 0);
        assertTrue(SpeakContentPush.handleSpeakContentPush(app, app, AssignBean.parse(push, 3, 2), false));
        SystemDialogNotification banner = null;
        for (int i = 0; i < 300 && banner == null; i++) {
            Host.settle(1);
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (v instanceof SystemDialogNotification) banner = (SystemDialogNotification) v;
            }
        }
        assertNotNull(banner);
        assertTrue(Host.texts(banner).toString(), Host.texts(banner).contains("Erqi Square"));
        assertTrue(Host.texts(banner).toString(), Host.texts(banner).contains("Zhengzhou University"));
        assertTrue(AssetCopier.getFile(app, TtsFileNames.TEXT_MODEL_FILE_NAME).exists());
        server.stop();
    }
}
