package com.dradevio.othersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;
import static start.Host.tap;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.StandInServer;

import com.dradevio.othersetting.activity.SetPayPwdOneActivity;
import com.dradevio.othersetting.activity.SetPayPwdTwoActivity;
import com.dradevio.settinglist.activity.SettingActivity;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

/** The payment password is set with the SMS code and the login password, typed twice on the keypad; signed in
 * again, the driver finds the row to change it in the settings. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordJobTest {
    @Test
    public void payPasswordIsSetWithSmsCodeAndLoginPassword() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000015");

        Activity one = Robolectric.buildActivity(SetPayPwdOneActivity.class, IntentRouter.createSetPayPwdOne(app, 0)).setup().get();
        tap(one.findViewById(id(app, "chronometer_message")));
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13900000015");
        }
        assertNotNull(code);
        ((EditText) one.findViewById(id(app, "verificode"))).setText(code);
        ((EditText) one.findViewById(id(app, "login_password"))).setText("abc12345");
        tap(one.findViewById(id(app, "btn_next_step")));
        Intent next = shadowOf(one).getNextStartedActivityForResult().intent;
        assertEquals(SetPayPwdTwoActivity.class.getName(), next.getComponent().getClassName());

        Activity two = Robolectric.buildActivity(SetPayPwdTwoActivity.class, next).setup().get();
        for (int round = 0; round < 2; round++) {
            for (char c : "246810".toCharArray()) tap(two.findViewById(id(app, "num" + c)));
        }
        tap(two.findViewById(id(app, "txt_sure")));
        for (int i = 0; i < 300 && !two.isFinishing(); i++) Host.settle(1);
        assertEquals("246810", server.backend().payPasswords.get("13900000015"));
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());

        Host.signIn(app, server, "13900000015");
        Activity setting = Robolectric.buildActivity(SettingActivity.class, IntentRouter.createSetting(app)).setup().get();
        server.stop();
        assertTrue(Host.texts(setting.getWindow().getDecorView()).contains("修改支付密码"));
    }

    /** Step one refuses a wrong login password; step two refuses a second entry that differs from the first. */
    @Test
    public void wrongLoginPasswordAndDifferentSecondEntryAreRefused() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        BaseUserInfoAccessor.setUserExtra("13900000016");
        BaseUserInfoAccessor.setPassword("abc12345");

        Activity one = Robolectric.buildActivity(SetPayPwdOneActivity.class, IntentRouter.createSetPayPwdOne(app, 0)).setup().get();
        ((EditText) one.findViewById(id(app, "verificode"))).setText("123456");
        ((EditText) one.findViewById(id(app, "login_password"))).setText("abc99999");
        tap(one.findViewById(id(app, "btn_next_step")));
        assertEquals("请输入正确的登录密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivityForResult());

        Activity two = Robolectric.buildActivity(SetPayPwdTwoActivity.class, IntentRouter.createSetPayPwdTwo(app, 0)).setup().get();
        for (char c : "246810135790".toCharArray()) tap(two.findViewById(id(app, "num" + c)));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        tap(two.findViewById(id(app, "txt_sure")));
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
    }
}
