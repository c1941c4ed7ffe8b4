package com.dradevio.settinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Host.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevio.othersetting.ComposeScreen;
import com.dradevio.othersetting.activity.AdvPermissionSetActivity;
import com.dradevio.othersetting.activity.AuxiliarySettingActivity;
import com.dradevio.settinglist.activity.SettingActivity;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.acom.AdvertConfigPrefs;
import com.milanix.beltanex.worker.activity.ModifyPwdActivity;
import com.milanix.beltanex.worker.view.PasswordInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.BackendPerClass;
import start.Host;

/** The settings hub; applying to cancel the account opens the backend's cancel page, and logging out ends
 * the session at the backend and opens the login screen; the advanced permission page lists the notifications, which
 * the main screen's push bar sends the driver there for. The driver also changes the login password there. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest extends BackendPerClass {
    @Test
    public void accountCancelPageAndLogout() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // A driver with a payment password sees its row too, which takes the cancel row below the window.
        server.backend().payPasswords.put("13900000012", "246810");
        // A house-moving driver, whose activity list the app keeps under the driver's business role.
        server.backend().addDriver("13900000012", "abc12345");
        server.backend().drivers.get("13900000012").roleType = 20;
        Host.signIn(app, server, "13900000012");
        assertTrue(server.backend().sessions.containsValue("13900000012"));
        AppServices.putAdvertValue("22", "[{\"ActivityID\":\"7\"}]");

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, IntentRouter.createSetting(app)).setup().get();
        // Applying to cancel the account asks the backend for the cancel page and opens it.
        assertTrue(clickRow(setting.getWindow().getDecorView(), "申请注销账户"));
        Intent page = Host.nextStarted(app);
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("/page/terminate?t=" + BaseUserInfoAccessor.getToken()));

        tap(setting.findViewById(app.getResources().getIdentifier("btn_more_exit", "id", app.getPackageName())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("确认退出该账户吗?"));
        click(dialog.getWindow().getDecorView(), "确定");
        Intent next = Host.nextStarted(app);
        assertFalse(server.backend().sessions.containsValue("13900000012"));
        assertEquals(IntentRouter.createLoginPhone(app).getComponent(), next.getComponent());
        assertTrue(setting.isFinishing());
        // Logging out clears what was kept for the driver's role.
        assertTrue(new AdvertConfigPrefs(app, 20).getActivities(22).isEmpty());
    }

    @Test
    public void loginPasswordIsChanged() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ModifyPwdActivity modify = openRow(app, "13900000013", "修改登录密码", ModifyPwdActivity.class);
        assertTrue(Host.texts(modify.getWindow().getDecorView()).contains("修改登录密码"));
        ((PasswordInputView) modify.findViewById(Host.id(app, "edit_old_pwd"))).setInputPwdText("abc12345");
        ((PasswordInputView) modify.findViewById(Host.id(app, "edit_new_pwd"))).setInputPwdText("new12345");
        ((PasswordInputView) modify.findViewById(Host.id(app, "edit_confirm_pwd"))).setInputPwdText("new12345");
        tap(modify.findViewById(Host.id(app, "btn_sure")));
        for (int i = 0; i < 300 && !modify.isFinishing(); i++) Host.settle(1);
        assertTrue(modify.isFinishing());
        assertEquals("new12345", server.backend().drivers.get("13900000013").password);
        assertEquals("new12345", BaseUserInfoAccessor.getPassword());
    }

    @Test
    public void passwordsMayBeTypedInAnyOrder() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ModifyPwdActivity modify = openRow(app, "13900000016", "修改登录密码", ModifyPwdActivity.class);
        ((PasswordInputView) modify.findViewById(Host.id(app, "edit_new_pwd"))).setInputPwdText("new12345");
        ((PasswordInputView) modify.findViewById(Host.id(app, "edit_confirm_pwd"))).setInputPwdText("new12345");
        ((PasswordInputView) modify.findViewById(Host.id(app, "edit_old_pwd"))).setInputPwdText("abc12345");
        assertTrue(modify.findViewById(Host.id(app, "btn_sure")).isEnabled());
    }

    @Test
    public void advancedPermissionsListNotifications() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity page = openRow(app, "13900000014", "高级权限设置", AdvPermissionSetActivity.class);
        assertTrue(ComposeScreen.texts(page).toString(), ComposeScreen.texts(page).contains("通知"));
    }

    /** The withdrawal account, the third-party SDK list and the legal terms, and the auxiliary settings' usual address,
     * open the backend's pages (its page links of types 16, 28, 3 and 17). */
    @Test
    public void rowsOpenTheBackendsPageLinks() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000015");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, IntentRouter.createSetting(app)).setup().get();
        String page = "/page/%s?t=" + BaseUserInfoAccessor.getToken();
        assertTrue(clickRow(setting.getWindow().getDecorView(), "提现账户"));
        assertTrue(String.valueOf(Host.nextStarted(app).getExtras()).contains(String.format(page, 16)));
        assertTrue(clickRow(setting.getWindow().getDecorView(), "第三方SDK列表"));
        assertTrue(String.valueOf(Host.nextStarted(app).getExtras()).contains(String.format(page, 28)));
        assertTrue(clickRow(setting.getWindow().getDecorView(), "法律条款与隐私政策"));
        String privacy = String.valueOf(Host.nextStarted(app).getExtras());
        assertTrue(privacy, privacy.contains(String.format(page, 3)) && privacy.contains("隐私协议"));

        Activity aux = Robolectric.buildActivity(AuxiliarySettingActivity.class, IntentRouter.createAuxiliarySetting(app)).setup().get();
        assertTrue(ComposeScreen.click(aux, "常驻地址"));
        assertTrue(String.valueOf(Host.nextStarted(app).getExtras()).contains(String.format(page, 17)));
    }

    /** A driver signed in taps the settings row showing row, which opens that page. */
    private static <T extends Activity> T openRow(BaseApplication app, String phone, String row, Class<T> page) throws Exception {
        Host.signIn(app, server, phone);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, IntentRouter.createSetting(app)).setup().get();
        assertTrue(clickRow(setting.getWindow().getDecorView(), row));
        Intent next = Host.nextStarted(app);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** Clicks the nearest clickable parent of the text view showing text. */
    static boolean clickRow(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return tap(p);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickRow(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return tap(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
