package com.dradevio.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Host.id;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StandInServer;

import com.dradevio.servicecenter.activity.ModifyPhoneNumActivity;
import com.dradevio.servicecenter.activity.SafeCenterActivity;
import com.dradevio.servicecenter.activity.SafeVerifySmsActivity;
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

/** Job 25: in the safety center the driver proves the phone with an SMS code and reaches the change-phone page. */
@RunWith(RobolectricTestRunner.class)
public class SafeCenterJobTest {
    @Test
    public void smsVerificationLeadsToPhoneChange() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000025");

        Activity safe = Robolectric.buildActivity(SafeCenterActivity.class, IntentRouter.createSafeCenter(app)).setup().get();
        safe.findViewById(id(app, "rl_verify_sms")).performClick();
        Intent next = Host.nextStarted(app);
        assertEquals(SafeVerifySmsActivity.class.getName(), next.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(SafeVerifySmsActivity.class, next).setup().get();
        ((EditText) verify.findViewById(id(app, "et_phone"))).setText("13900000025");
        verify.findViewById(id(app, "tv_submit")).performClick();
        verify.findViewById(id(app, "btn_getcode")).performClick();
        String code = null;
        for (int i = 0; i < 100 && code == null; i++) {
            Host.settle(1);
            code = server.backend().smsCodes.get("13900000025");
        }
        assertNotNull(code);
        Host.settle(5);
        ((EditText) verify.findViewById(id(app, "et_verify"))).setText(code);
        verify.findViewById(id(app, "tv_submit")).performClick();
        next = Host.nextStarted(app);
        server.stop();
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
        verify.findViewById(id(app, "tv_submit")).performClick();
        assertEquals("输入手机号错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, verify.findViewById(id(app, "ll_phone")).getVisibility());
        assertEquals(View.GONE, verify.findViewById(id(app, "ll_verify")).getVisibility());
    }
}
