package com.dradevio.auth.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import backend.StandInServer;

import com.dradevio.aliauthlib.AliAuthDispatchActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.IntentActivityParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 4: an unverified driver follows the app's real-name link; the backend asks for verification, hands out a
 * verification id, the face check runs in the vendor's SDK (a stand-in that cannot verify here), the app submits its
 * outcome and, as the backend does not pass it, the flow ends as failed. */
@RunWith(RobolectricTestRunner.class)
public class RealAuthJobTest {
    @Test
    public void unverifiedDriverIsSentThroughFaceCheckAndFailedAuditEndsFlow() throws Exception {
        StandInServer server = Host.startBackend();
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
        server.stop();
    }
}
