package com.milanix.beltanex.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.splash.activity.SplashActivity;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.view.PasswordInputView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 2: from the launcher, a phone number the backend does not know registers with an SMS code and lands on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Test
    public void newPhoneRegistersWithSmsCodeAndLandsOnMainScreen() throws Exception {
        StandInServer server = Host.startBackend();
        server.backend().javaActions.add("7004");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.online(app);
        app.getLocationCache().setPrivacyAgreed(true);
        app.startIfLoggedIn();
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent next = Host.nextStarted(app);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(id(app, "check_protocol")).performClick();
        ((EditText) login.findViewById(id(app, "et_phone"))).setText("13800000000");
        login.findViewById(id(app, "btn_login")).performClick();
        next = Host.nextStarted(app);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // The city picker is a web page and the address picker searches a map: the host answers for both.
        register.findViewById(id(app, "tv_city")).performClick();
        shadowOf(register).receiveResult(Host.nextStarted(app), Activity.RESULT_OK,
                new Intent().putExtra("CityName", "Zhengzhou").putExtra("CityID", "1"));
        register.findViewById(id(app, "tv_always_address")).performClick();
        next = Host.nextStarted(app);
        assertEquals(ChooseAlwaysAddressActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(register).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("addressName", "Erqi Square")
                .putExtra("permanentAddress", "Erqi Square").putExtra("permanentAddressLocation", "113.66,34.75"));
        register.findViewById(id(app, "chronometer")).performClick();
        String code = null;
        for (int i = 0; i < 100 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13800000000");
        }
        assertNotNull(code);
        ((EditText) register.findViewById(id(app, "et_sms_code"))).setText(code);
        ((PasswordInputView) register.findViewById(id(app, "et_password_first"))).setInputPwdText("abc12345");
        ((PasswordInputView) register.findViewById(id(app, "et_password_second"))).setInputPwdText("abc12345");
        register.findViewById(id(app, "btn_register")).performClick();
        next = Host.nextStarted(app);
        assertTrue(server.backend().drivers.containsKey("13800000000"));
        assertEquals(FreightMainActivity.class.getName(), next.getComponent().getClassName());
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(20);
        assertEquals(Arrays.asList("大厅", "运单", "我的"), Host.texts(main.findViewById(id(app, "main_bottom_tab"))));
        // After the login the app keeps the actions moved to the Java API and the driver's customer service type.
        assertEquals("7004", AppServices.getBaseFixConfig().getInterfaceList());
        assertEquals(0, BaseUserInfoAccessor.getUserScore());

        server.stop();
    }
}
