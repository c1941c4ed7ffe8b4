package com.dradevio.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dradevio.feedback.activity.FeedbackChatNewActivity;
import com.dradevio.servicecenter.activity.DriverMoreProblemActivity;
import com.dradevio.servicecenter.activity.DriverServiceActivity;
import com.dradevio.servicecenter.activity.DriverServiceDetailActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BackendPerClass;
import start.Host;

/** The service center shows the backend's greeting and common problems; a feedback message is sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterJobTest extends BackendPerClass {
    @Test
    public void serviceCenterLoadsAndFeedbackIsSent() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000024");

        Activity service = Robolectric.buildActivity(DriverServiceActivity.class, IntentRouter.createDriverService(app)).setup().get();
        Host.settleUntil(() -> Host.texts(service.getWindow().getDecorView()).contains("Account questions"));
        List<String> texts = Host.texts(service.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Hello 13900000024, how can we help?"));
        assertTrue(texts.contains("Account questions"));

        // A chat longer than the window: the input and 发送 keep their place below the list.
        for (int i = 1; i <= 22; i++) assertEquals(1, Host.call(server, "13900000024", "7010", "Earlier question " + i));
        Activity chat = Robolectric.buildActivity(FeedbackChatNewActivity.class, IntentRouter.createFeedBackChat(app, "0", "")).setup().get();
        Host.settle(10);
        assertTrue(Host.hidden(chat.getWindow().getDecorView()).toString(), Host.hidden(chat.getWindow().getDecorView()).isEmpty());
        ((EditText) chat.findViewById(id(app, "comment_edit"))).setText("The app lost my fee");
        Host.tap(chat.findViewById(id(app, "recommend")));
        Host.settleUntil(() -> server.backend().messages.size() == 23
                && Host.texts(chat.getWindow().getDecorView()).contains("The app lost my fee"));
        assertEquals("The app lost my fee", server.backend().messages.get(22).get("Opinion"));
        assertTrue(Host.texts(chat.getWindow().getDecorView()).contains("The app lost my fee"));
    }

    /** A common problem of the service center opens its answer; the driver marks it useful and the vote is kept. */
    @Test
    public void commonProblemShowsAnswerAndTakesVote() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000124");
        Activity service = Robolectric.buildActivity(DriverServiceActivity.class, IntentRouter.createDriverService(app)).setup().get();
        Host.settle(20);
        View row = Host.withText(service.getWindow().getDecorView(), "The fee of a finished order is missing");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Host.tap(row);
        android.content.Intent next = Host.nextStarted(app);
        assertEquals(DriverServiceDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(DriverServiceDetailActivity.class, next).setup().get();
        Host.settle(20);
        List<String> texts = Host.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(server.backend().problemAnswers.get(3)));
        Host.tap(detail.findViewById(id(app, "layout_useful")));
        Host.settle(20);
        String voter = server.backend().drivers.get("13900000124").userId;
        assertEquals(Integer.valueOf(2), server.backend().problemVotes.get(voter + "|3"));
        assertTrue(detail.findViewById(id(app, "layout_useful")).isSelected());
    }

    /** With twelve problems the service center shows the first three, its greeting below them, and 更多常见问题, which
     * lists all of the center's problems (7004), in a list longer than the window that scrolls to each. */
    @Test
    public void moreCommonProblemsListsThemAll() throws Exception {
        for (int i = 4; i <= 12; i++) {
            server.backend().problems.add(Map.<String, Object>of("ID", i, "ParentID", 0, "Problem", "Question group " + i));
        }
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000224");
        Activity service = Robolectric.buildActivity(DriverServiceActivity.class, IntentRouter.createDriverService(app)).setup().get();
        Host.settle(20);
        View root = service.getWindow().getDecorView();
        assertTrue(Host.hidden(root).toString(), Host.hidden(root).isEmpty() && Host.texts(root).contains("Hello 13900000224, how can we help?"));
        assertFalse(Host.texts(root).contains("Question group 6"));
        Host.tap(Host.withText(root, "更多常见问题"));
        android.content.Intent next = Host.nextStarted(app);
        assertEquals(DriverMoreProblemActivity.class.getName(), next.getComponent().getClassName());

        Activity more = Robolectric.buildActivity(DriverMoreProblemActivity.class, next).setup().get();
        Host.settle(20);
        List<String> texts = Host.texts(more.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Order and fee questions", "Account questions", "Question group 4", "Question group 12")));
        assertEquals("[]", Host.hidden(more.getWindow().getDecorView()).toString()); // each row can be scrolled to
    }
}
