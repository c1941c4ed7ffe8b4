package com.dradevio.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.app.Activity;
import android.widget.EditText;

import backend.StandInServer;

import com.dradevio.feedback.activity.FeedbackChatNewActivity;
import com.dradevio.servicecenter.activity.DriverServiceActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 24: the service center shows the backend's greeting and common problems; a feedback message is sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterJobTest {
    @Test
    public void serviceCenterLoadsAndFeedbackIsSent() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000024");

        Activity service = Robolectric.buildActivity(DriverServiceActivity.class, IntentRouter.createDriverService(app)).setup().get();
        Host.settle(20);
        List<String> texts = Host.texts(service.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Hello 13900000024, how can we help?"));
        assertTrue(texts.contains("Account questions"));

        Activity chat = Robolectric.buildActivity(FeedbackChatNewActivity.class, IntentRouter.createFeedBackChat(app, "0", "")).setup().get();
        Host.settle(10);
        ((EditText) chat.findViewById(id(app, "comment_edit"))).setText("The app lost my fee");
        chat.findViewById(id(app, "recommend")).performClick();
        Host.settle(20);
        server.stop();
        assertEquals("The app lost my fee", server.backend().messages.get(0).get("Opinion"));
        assertTrue(Host.texts(chat.getWindow().getDecorView()).contains("The app lost my fee"));
    }
}
