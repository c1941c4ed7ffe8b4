package com.dradevio.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dradevio.permission.impl.lock.LockPermission;
import com.dradevio.permission.impl.lock.PermissionLockActivity;
import com.dradevio.permission.impl.normal.PermissionNormalActivity;
import com.dradevio.permission.impl.normal.PermissionNormalRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Host;

/** Permission checks and requests: granted ones answer at once, others go through a permission screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private boolean[] answer;

    @Test
    public void lockScreenConfirmationIsStoredAndReportedToTheRequester() {
        new LockPermission(app).requestPermissions(new String[]{"lock_show"}, (permissions, results) -> answer = results);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionLockActivity.class.getName(), started.getComponent().getClassName());
        assertNull(answer);

        PermissionLockActivity screen = Robolectric.buildActivity(PermissionLockActivity.class, started).setup().get();
        Host.tap(screen.findViewById(R.id.tv_negative));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertArrayEquals(new boolean[]{true}, answer);
        assertTrue(LockPermission.isAllowed(app, "lock_show"));
    }

    @Test
    public void grantedRuntimePermissionsAnswerWithoutAScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        new PermissionNormalRequester(app).request(new String[]{Manifest.permission.CAMERA}, (p, r) -> answer = r);
        assertArrayEquals(new boolean[]{true}, answer);
        assertNull(shadowOf(app).getNextStartedActivity());

        String[] both = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        assertFalse(PermissionUtils.hasAllPermissions(app, both));
        assertArrayEquals(new boolean[]{true, false}, PermissionUtils.checkEach(app, both));
    }

    @Test
    public void missingRuntimePermissionOpensTheRequestScreenFromANonActivityContext() {
        answer = null;
        new PermissionNormalRequester(app).request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, (p, r) -> answer = r);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionNormalActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, started.getStringArrayExtra("permissions"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(answer);
    }
}
