package com.dradevio.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.StandInServer;

import com.dradevio.feedback.activity.FeedbackChatNewActivity;
import com.dradevio.feedback.activity.OnLineServiceActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

/** The online service page goes by the driver's customer service type (cloudcity, read at login): a city without
 * online service leads to the feedback chat; in one with it the app asks the customer service SDK, whose stand-in
 * is never reachable, so the driver is told to try again later. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceRouteTest {
    @Test
    public void cityDecidesBetweenFeedbackChatAndOnlineService() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000032");
        Host.settle(10);
        Intent intent = IntentRouter.createOnlineService(app, "0", "0", "", 0, null, "1", "");
        Robolectric.buildActivity(OnLineServiceActivity.class, intent).setup();
        Intent next = Host.nextStarted(app);
        assertEquals(FeedbackChatNewActivity.class.getName(), next.getComponent().getClassName());

        server.backend().onlineServiceCities.add(server.backend().cities.get(1));
        Host.signIn(app, server, "13900000032");
        Host.settle(10);
        Activity online = Robolectric.buildActivity(OnLineServiceActivity.class, intent).setup().get();
        Host.settleUntil(online::isFinishing);
        server.stop();
        assertEquals("请稍后重新联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(online.isFinishing());
    }
}
