package com.milanix.beltanex.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.StandInServer;

import com.milanix.beltanex.worker.BaseApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 2: a phone number the backend does not know goes from the login screen on to registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Test
    public void newPhoneGoesOnToRegistration() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.online(app);
        app.getLocationCache().setPrivacyAgreed(true);
        app.startIfLoggedIn();

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(id(app, "check_protocol")).performClick();
        ((EditText) login.findViewById(id(app, "et_phone"))).setText("13800000000");
        login.findViewById(id(app, "btn_login")).performClick();

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        server.stop();
        assertNotNull(next);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    private static int id(BaseApplication app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
