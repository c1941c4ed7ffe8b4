package com.dradevio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import backend.Wire;

import com.alvirel.common.CommonUtils;
import com.alvirel.common.MessageCipher;
import com.dradevio.javaencrypt.SignatureUtil;
import com.dradevio.retrofit2.bean.ApiResponse;
import com.dradevio.retrofit2.bean.DelimitedBuilder;
import com.dradevio.retrofit2.bean.JsonBean;
import com.dradevio.retrofit2.convert.ResponseConverter;
import com.dradevio.retrofit2.convert.GsonDataParser;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's wire format: what its cipher and signature send, and how it reads replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WireFormatTest {

    /** A reply body as the app's JsonBean payloads read it. */
    public static class Body extends JsonBean {
        final JSONObject json;

        public Body(String json) throws Exception {
            super(json);
            this.json = new JSONObject(json);
        }
    }

    @Test
    public void cipherAndSignatureDecodeOnTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String data = new DelimitedBuilder("1005").append("13800000000").append("a,b").toString();
        assertEquals(data, Wire.decrypt(MessageCipher.encrypt(data, MessageCipher.deriveKey(app, 2), app, 2),
                Wire.appCipherKey()));
        assertEquals("1005,13800000000,a%2Cb", data);

        String json = "{\"loginName\":\"13800000000\"}";
        String sign = SignatureUtil.sign(json, "12345" + "1700000000", CommonUtils.generateKey(app, 8));
        assertEquals(Wire.sign(json, "123451700000000", Wire.appSignKey()), sign);
        assertNotEquals(Wire.sign(json, "123451700000001", Wire.appSignKey()), sign);
    }

    @Test
    public void parseErrors() {
        Type type = new ApiResponse<Body>() { }.getClass().getGenericSuperclass();
        MediaType json = MediaType.parse("application/json");

        ApiResponse<Body> notJson = ResponseConverter.parseResponse(ResponseBody.create(json, "<html>"),
                new GsonDataParser(type));
        assertEquals(100, notJson.getStatus());
        assertEquals(202, notJson.getErrorCode());

        ApiResponse<Body> badBody = ResponseConverter.parseResponse(
                ResponseBody.create(json, "{\"State\":1,\"Msg\":\"\",\"Body\":\"[1,\"}"), new GsonDataParser(type));
        assertEquals(300, badBody.getStatus());
        assertEquals(0, badBody.getState());

        ApiResponse<Body> ok = ResponseConverter.parseResponse(
                ResponseBody.create(json, "{\"state\":1,\"msg\":\"m\",\"body\":{\"a\":2}}"), new GsonDataParser(type));
        assertNotNull(ok.getBody());
        assertEquals(2, ok.getBody().json.optInt("a"));
    }
}
