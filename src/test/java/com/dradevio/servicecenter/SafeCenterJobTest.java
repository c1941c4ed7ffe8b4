package com.dradevio.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Host.id;
import static start.Host.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradevio.servicecenter.activity.ModifyPhoneNumActivity;
import com.dradevio.servicecenter.activity.ModifySuccessActivity;
import com.dradevio.servicecenter.activity.SafeCenterActivity;
import com.dradevio.servicecenter.activity.SafeVerifySmsActivity;
import com.dradevio.servicecenter.activity.SafeVerifyUserActivity;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** In the safety center the driver proves the phone with an SMS code and reaches the change-phone page. */
@RunWith(RobolectricTestRunner.class)
public class SafeCenterJobTest extends BackendPerClass {
    @Test
    public void smsVerificationLeadsToPhoneChange() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000025");

        Activity safe = Robolectric.buildActivity(SafeCenterActivity.class, IntentRouter.createSafeCenter(app)).setup().get();
        tap(safe.findViewById(id(app, "rl_verify_sms")));
        Intent next = Host.nextStarted(app);
        assertEquals(SafeVerifySmsActivity.class.getName(), next.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(SafeVerifySmsActivity.class, next).setup().get();
        ((EditText) verify.findViewById(id(app, "et_phone"))).setText("13900000025");
        tap(verify.findViewById(id(app, "tv_submit")));
        tap(verify.findViewById(id(app, "btn_getcode")));
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13900000025");
        }
        assertNotNull(code);
        Host.settle(5);
        ((EditText) verify.findViewById(id(app, "et_verify"))).setText(code);
        tap(verify.findViewById(id(app, "tv_submit")));
        next = Host.nextStarted(app);
        assertEquals(ModifyPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("VerificationMode", -1));
        assertTrue(verify.isFinishing());
    }

    /** Only the account's own phone number passes to the SMS step. */
    @Test
    public void anotherPhoneNumberIsRefused() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        BaseUserInfoAccessor.setUserExtra("13900000026");
        Activity verify = Robolectric.buildActivity(SafeVerifySmsActivity.class, IntentRouter.createVerifySms(app)).setup().get();
        ((EditText) verify.findViewById(id(app, "et_phone"))).setText("13900000027");
        tap(verify.findViewById(id(app, "tv_submit")));
        assertEquals("输入手机号错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, verify.findViewById(id(app, "ll_phone")).getVisibility());
        assertEquals(View.GONE, verify.findViewById(id(app, "ll_verify")).getVisibility());
    }

    /** The driver proves himself with name, ID card and password, then moves the account to a new phone proved by
     * an SMS code: the backend knows him under the new number. */
    @Test
    public void userVerificationThenPhoneIsChanged() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().addDriver("13900000028", "abc12345").name = "Li Si";
        server.backend().idCards.put("13900000028", "11010119900101123X");
        Host.signIn(app, server, "13900000028");
        Activity safe = Robolectric.buildActivity(SafeCenterActivity.class, IntentRouter.createSafeCenter(app)).setup().get();
        tap(safe.findViewById(id(app, "rl_verify_user")));
        Intent next = Host.nextStarted(app);
        assertEquals(SafeVerifyUserActivity.class.getName(), next.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(SafeVerifyUserActivity.class, next).setup().get();
        assertEquals("Li Si", ((EditText) verify.findViewById(id(app, "et_name"))).getText().toString());
        ((EditText) verify.findViewById(id(app, "et_idCard"))).setText("11010119900101123X");
        ((EditText) verify.findViewById(id(app, "et_password"))).setText("abc12345");
        tap(verify.findViewById(id(app, "tv_submit")));
        next = Host.nextStarted(app);
        assertEquals(ModifyPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("VerificationMode", -1));

        Activity modify = Robolectric.buildActivity(ModifyPhoneNumActivity.class, next).setup().get();
        ((EditText) modify.findViewById(id(app, "et_phonenum"))).setText("13900000029");
        tap(modify.findViewById(id(app, "btn_getcode")));
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13900000029");
        }
        assertNotNull(code);
        Host.settle(5);
        ((EditText) modify.findViewById(id(app, "et_verify"))).setText(code);
        tap(modify.findViewById(id(app, "tv_submit")));
        next = Host.nextStarted(app);
        assertEquals(ModifySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Li Si", server.backend().drivers.get("13900000029").name);
        assertTrue(!server.backend().drivers.containsKey("13900000028"));
    }

    /** A wrong login password stops the user check before any request; the new phone may not be the old one. */
    @Test
    public void wrongPasswordAndSamePhoneAreRefused() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().addDriver("13900000030", "abc12345").name = "Wang Wu";
        Host.signIn(app, server, "13900000030");
        Activity verify = Robolectric.buildActivity(SafeVerifyUserActivity.class, IntentRouter.createVerifyUser(app)).setup().get();
        ((EditText) verify.findViewById(id(app, "et_idCard"))).setText("11010119900101123X");
        ((EditText) verify.findViewById(id(app, "et_password"))).setText("abc00000");
        tap(verify.findViewById(id(app, "tv_submit")));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        Activity modify = Robolectric.buildActivity(ModifyPhoneNumActivity.class, IntentRouter.createModifyPhone(app, 2)).setup().get();
        ((EditText) modify.findViewById(id(app, "et_phonenum"))).setText("13900000030");
        tap(modify.findViewById(id(app, "btn_getcode")));
        assertEquals("输入的手机号与原手机号相同", ShadowToast.getTextOfLatestToast());
    }
}
