package com.dradevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dradevio.permission.impl.normal.PermissionNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Route lookup by path, and the phone, name and password rules of the sign-up and profile forms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteAndInputRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registeredPathGivesAnIntentForItsClassAndAnUnknownOneNoTarget() {
        RouteRegistry.registerRoute("/permission/normal", PermissionNormalActivity.class);
        Intent intent = RouteRegistry.createIntentForPath(app, "/permission/normal");
        assertEquals(PermissionNormalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PermissionNormalActivity.class, RouteRegistry.getRouteClass("/permission/normal"));

        assertNull(RouteRegistry.createIntentForPath(app, "/no/such_page").getComponent());
        assertNull(RouteRegistry.getRouteClass("/no/such_page"));
    }

    @Test
    public void inputRulesAndTheServerConfiguredPhoneRule() {
        assertTrue(RegexUtils.isMobilePhone("13800138000"));
        assertFalse(RegexUtils.isMobilePhone("1380013800"));
        assertFalse(RegexUtils.isMobilePhone(null));
        assertTrue(RegexUtils.matchesCustomPattern("张三·李"));
        assertFalse(RegexUtils.matchesCustomPattern("张三1"));
        assertTrue(RegexUtils.isValidPassword("abc123"));
        assertFalse(RegexUtils.isValidPassword("abc12"));

        String defaultRule = RegexUtils.getPhonePattern();
        try {
            RegexUtils.setPhonePattern("^9\\d{7}$");
            assertTrue(RegexUtils.isMobilePhone("91234567"));
            assertFalse(RegexUtils.isMobilePhone("13800138000"));
        } finally {
            RegexUtils.setPhonePattern(defaultRule);
        }
    }
}
