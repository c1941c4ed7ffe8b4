package com.milanix.beltanex.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;
import static start.Host.tap;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.othersetting.ComposeScreen;
import com.dradevio.othersetting.activity.AuxiliarySettingActivity;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.view.PasswordInputView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BackendPerClass;
import start.Host;

/** From the launcher, a phone number the backend does not know registers in its city with its usual address and
 * an SMS code and lands on the main screen, where the app keeps that city and shows that address; a known driver who forgot the password resets it with an SMS code and is logged in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends BackendPerClass {
    @Test
    public void newPhoneRegistersWithSmsCodeAndLandsOnMainScreen() throws Exception {
        server.backend().javaActions.add("7004");
        server.backend().cities.add("Luoyang");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent next = Host.launch(app);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        tap(login.findViewById(id(app, "check_protocol")));
        ((EditText) login.findViewById(id(app, "et_phone"))).setText("13800000000");
        tap(login.findViewById(id(app, "btn_login")));
        next = Host.nextStarted(app);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // The city picker is a web page and the address picker searches a map: the host answers for both.
        tap(register.findViewById(id(app, "tv_city")));
        shadowOf(register).receiveResult(Host.nextStarted(app), Activity.RESULT_OK,
                new Intent().putExtra("CityName", "Luoyang").putExtra("CityID", "3"));
        tap(register.findViewById(id(app, "tv_always_address")));
        next = Host.nextStarted(app);
        assertEquals(ChooseAlwaysAddressActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(register).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("addressName", "Erqi Square")
                .putExtra("permanentAddress", "Henan$Luoyang$Erqi Square").putExtra("permanentAddressLocation", "113.66,34.75"));
        tap(register.findViewById(id(app, "chronometer")));
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13800000000");
        }
        assertNotNull(code);
        ((EditText) register.findViewById(id(app, "et_sms_code"))).setText(code);
        ((PasswordInputView) register.findViewById(id(app, "et_password_first"))).setInputPwdText("abc12345");
        ((PasswordInputView) register.findViewById(id(app, "et_password_second"))).setInputPwdText("abc12345");
        tap(register.findViewById(id(app, "btn_register")));
        next = Host.nextStarted(app);
        assertTrue(server.backend().drivers.containsKey("13800000000"));
        assertEquals(FreightMainActivity.class.getName(), next.getComponent().getClassName());
        FreightMainActivity main = Robolectric.buildActivity(FreightMainActivity.class, next).setup().get();
        Host.settle(20);
        assertEquals(Arrays.asList("大厅", "运单", "我的"), Host.texts(main.findViewById(id(app, "main_bottom_tab"))));
        // After the login the app keeps the actions moved to the Java API and the driver's customer service type.
        assertEquals("7004", AppServices.getBaseFixConfig().getInterfaceList());
        assertEquals(0, BaseUserInfoAccessor.getUserScore());
        // The driver stays in the city he registered in, and the auxiliary settings show his usual address.
        assertEquals("Luoyang", BaseUserInfoAccessor.getCityName());
        Activity aux = Robolectric.buildActivity(AuxiliarySettingActivity.class, IntentRouter.createAuxiliarySetting(app)).setup().get();
        Host.settle(10);
        assertTrue(ComposeScreen.texts(aux).toString(), ComposeScreen.texts(aux).contains("Erqi Square"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndDriverLogsInWithIt() throws Exception {
        server.backend().addDriver("13800000001", "old12345");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity login = Robolectric.buildActivity(LoginActivity.class, Host.launch(app)).setup().get();
        tap(login.findViewById(id(app, "check_protocol")));
        ((EditText) login.findViewById(id(app, "et_phone"))).setText("13800000001");
        tap(login.findViewById(id(app, "btn_login")));
        Intent next = Host.nextStarted(app);
        assertEquals(LoginPwdActivity.class.getName(), next.getComponent().getClassName());

        Activity pwd = Robolectric.buildActivity(LoginPwdActivity.class, next).setup().get();
        tap(pwd.findViewById(id(app, "tv_forget_pwd")));
        next = Host.nextStarted(app);
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get();
        tap(verify.findViewById(id(app, "chronometer")));
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13800000001");
        }
        ((EditText) verify.findViewById(id(app, "edit_code"))).setText(code);
        tap(verify.findViewById(id(app, "btn_sure")));
        next = Host.nextStarted(app);
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());

        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class, next).setup().get();
        ((PasswordInputView) modify.findViewById(id(app, "edit_new_pwd"))).setInputPwdText("new12345");
        ((PasswordInputView) modify.findViewById(id(app, "edit_confirm_pwd"))).setInputPwdText("new12345");
        tap(modify.findViewById(id(app, "btn_sure")));
        next = Host.nextStarted(app);
        assertEquals("new12345", server.backend().drivers.get("13800000001").password);
        // The app logs in again with the new password and opens the main screen.
        assertEquals(FreightMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.backend().sessions.containsValue("13800000001"));
    }
}
