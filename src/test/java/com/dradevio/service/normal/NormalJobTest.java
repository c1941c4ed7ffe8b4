package com.dradevio.service.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import backend.Backend;
import backend.StandInServer;

import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** A background task the app schedules (the reply to a pushed order) runs in NormalJobService, the
 * /worker/normal route, and reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class NormalJobTest {
    @Test
    public void scheduledOrderReplyRunsInJobServiceAndReachesBackend() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000004");
        Backend.Order order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 30.0);

        NormalJobLauncher.startOrderAction(app, 1, 0, order.orderId);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(15);
        assertNotNull(job);
        assertEquals(NormalJobService.class.getName(), job.getService().getClassName());

        NormalJobService service = Robolectric.buildService(NormalJobService.class).create().get();
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        assertTrue(service.onStartJob(params));
        for (int i = 0; i < 300 && !shadowOf(service).getIsJobFinished(); i++) Host.settle(1);

        assertTrue(shadowOf(service).getIsJobFinished());
        assertEquals("1", server.backend().pushReplies.get(order.orderId));
        server.stop();
    }
}
