package com.alvirel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Values in the comma-joined request strings, the JSON checks of responses, and encrypted caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTextRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void requestValuesCannotShiftTheCommaSeparatedFields() {
        String params = "3058," + CommonUtils.encode("a,b c") + "," + CommonUtils.formatParam(null);
        assertEquals("3058,a%2Cb+c,", params);
        assertEquals(3, params.split(",", -1).length);
        assertEquals("a,b c", CommonUtils.decode(CommonUtils.encode("a,b c")));
        assertEquals("/page?id=1", CommonUtils.getNextPage("%2Fpage%3Fid%3D1"));
    }

    @Test
    public void jsonChecksAcceptObjectsAndArraysOnly() {
        assertTrue(CommonUtils.isJson("{\"State\":1}"));
        assertTrue(CommonUtils.isJson("[1,2]"));
        assertTrue(CommonUtils.isJsonArray("[1,2]"));
        assertFalse(CommonUtils.isJsonArray("{}"));
        assertFalse(CommonUtils.isValidJson("State=1"));
        assertFalse(CommonUtils.isValidJson(null));
    }

    @Test
    public void cachedTextDecryptsOnlyWithItsKey() {
        CipherHelper cipher = CipherHelper.getInstance(app);
        String stored = cipher.encrypt("KEY_OF_16_CHARS!", "{\"city\":\"x\"}");
        assertNotEquals("{\"city\":\"x\"}", stored);
        assertEquals("{\"city\":\"x\"}", cipher.decrypt("KEY_OF_16_CHARS!", stored));
        assertEquals("", cipher.decrypt("ANOTHER_KEY_16CH", stored));
    }
}
