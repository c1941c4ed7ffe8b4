package com.dradevio.ordercheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import backend.StandInServer;

import com.dradevio.ordercheck.activity.NewOrderTestActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.IntentActivityParent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 28: the order-readiness self-test opens from the app's link, starts on the button and reports its first
 * checks in the list; pressing the button again while it runs leaves the screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderReadinessJobTest {
    @Test
    public void selfTestReportsFirstChecksAndCanBeLeft() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000011");

        Intent link = IntentActivityParent.parseUri(app, Uri.parse("uudriver://open/gotoGrabOrderTest"));
        assertEquals(NewOrderTestActivity.class.getName(), link.getComponent().getClassName());
        NewOrderTestActivity screen = Robolectric.buildActivity(NewOrderTestActivity.class, link).setup().get();
        View start = screen.findViewById(com.dradevio.orderdetection.R.id.start_test);
        start.performClick();
        SeekBar progress = screen.findViewById(com.dradevio.orderdetection.R.id.seekbar);
        for (int i = 0; i < 200 && progress.getProgress() == 0; i++) Host.settle(1);

        assertTrue(progress.getProgress() > 0);
        List<String> seen = Host.texts(screen.findViewById(com.dradevio.orderdetection.R.id.list_view));
        assertTrue(seen.toString(), seen.contains("已开启") || seen.contains("去开启"));
        assertTrue(start.isSelected());
        start.performClick();
        assertTrue(screen.isFinishing());
        server.stop();
    }
}
