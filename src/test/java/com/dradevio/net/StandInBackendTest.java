package com.dradevio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import backend.Backend;
import backend.StandInServer;
import backend.Wire;

import com.alvirel.common.CommonUtils;
import com.alvirel.common.MessageCipher;
import com.dradevio.javaencrypt.SignatureUtil;
import com.dradevio.retrofit2.RetrofitClient;
import com.dradevio.retrofit2.bean.ApiResponse;
import com.dradevio.retrofit2.bean.DelimitedBuilder;
import com.dradevio.retrofit2.bean.JsonBean;
import com.dradevio.retrofit2.convert.ResponseConverter;
import com.dradevio.retrofit2.convert.GsonDataParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The app's wire format against the stand-in backend (backend.StandInServer). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInBackendTest {

    /** A reply body as the app's JsonBean payloads read it. */
    public static class Body extends JsonBean {
        final JSONObject json;

        public Body(String json) throws Exception {
            super(json);
            this.json = new JSONObject(json);
        }
    }

    interface Gateway {
        @POST
        @FormUrlEncoded
        Call<ApiResponse<Body>> post(@Url String url, @Field("Data") String data, @Field("encryptType") String type,
                @Header("t") String token, @Header("v") String version);
    }

    interface JsonApi {
        @POST
        Call<ApiResponse<Body>> post(@Url String url, @retrofit2.http.Body RequestBody json, @Header("t") String token,
                @Header("timespan") String time, @Header("nonce") String nonce, @Header("sign") String sign);
    }

    private static StandInServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        base = "http://127.0.0.1:" + server.start(0) + "/";
        RetrofitClient.initClient(base, null, false, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ApiResponse<Body> post(String data, String key, String token, String version) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String type = token.isEmpty() ? "0" : "1";
        String cipher = MessageCipher.encrypt(data, key != null ? key : MessageCipher.deriveKey(app, 2), app, 2);
        return RetrofitClient.createService(Gateway.class)
                .post(base + "AshxHandler/RouteHandler.ashx", cipher, type, token, version).execute().body();
    }

    private static ApiResponse<Body> postJson(String path, String json, String key, String token) throws Exception {
        String sign = SignatureUtil.sign(json, "12345" + "1700000000", key);
        return RetrofitClient.createService(JsonApi.class).post(base + path.substring(1),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), token, "1700000000", "12345", sign)
                .execute().body();
    }

    private static List<String> orderIds(ApiResponse<Body> reply) throws Exception {
        List<String> ids = new ArrayList<>();
        JSONArray list = reply.getBody().json.getJSONArray("OrderList");
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("OrderID"));
        }
        return ids;
    }

    @Test
    public void grabbedOrderLeavesTheHallAndFinishesInFinishList() throws Exception {
        String phone = "13900000002";
        post("1002,1," + phone + ",1,", null, "", "A100");
        ApiResponse<Body> reg = post("1019," + phone + ",pw," + server.backend().smsCodes.get(phone) + ",1,,0,,,", null, "", "A100");
        String token = reg.getBody().json.getString("Token");
        String key = reg.getBody().json.getString("NewKey");
        String driver = reg.getBody().json.getString("UserId");
        String id = server.backend().addOrder("C", "D", 20).orderId;

        assertTrue(orderIds(post("uu_freight_wait," + driver + ",1,100", key, token, "A100")).contains(id));
        assertEquals(1, post("uu_freight_order_grab," + id, key, token, "A100").getBody().json.getInt("RobResult"));
        assertFalse(orderIds(post("uu_freight_wait," + driver + ",1,100", key, token, "A100")).contains(id));
        assertEquals(Arrays.asList(id), orderIds(post("uu_freight_order_going," + driver, key, token, "A100")));

        for (int state : new int[] {4, 5, 6, 10}) {
            assertEquals(state, post("uu_freight_order_state," + id + "," + state + ",", key, token, "A100")
                    .getBody().json.getInt("OrderState"));
        }
        assertTrue(orderIds(post("uu_freight_order_going," + driver, key, token, "A100")).isEmpty());
        ApiResponse<Body> finished = postJson("/freightapp/order/finish-list", "{\"pageNum\":1,\"pageSize\":10}", key, token);
        assertEquals(Arrays.asList(id), orderIds(finished));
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
    public void registerAndLoginThroughRetrofit() throws Exception {
        String phone = "13900000001";
        assertEquals(1, post("1002,1," + phone + ",1,", null, "", "A100").getState());
        String code = server.backend().smsCodes.get(phone);
        assertEquals(0, post("1019," + phone + ",pw,000000x,1,,0,,,", null, "", "A100").getState());
        ApiResponse<Body> reg = post("1019," + phone + ",pw," + code + ",1,,0,,,", null, "", "A100");
        assertEquals(1, reg.getState());
        String token = reg.getBody().json.getString("Token");
        String key = reg.getBody().json.getString("NewKey");

        ApiResponse<Body> info = post("3140", key, token, "A100");
        assertEquals(1, info.getState());
        assertEquals(phone, info.getBody().json.getString("Mobile"));

        Backend.Order order = server.backend().addOrder("A", "B", 12.5);
        assertEquals(1, post("uu_freight_order_grab," + order.orderId, key, token, "A100").getState());
        assertEquals(0, post("uu_freight_order_grab," + order.orderId, key, token, "A100").getState());
        assertEquals(0, post("3007," + order.orderId + ",3", key, token, "A100").getState());
        assertEquals(2, post("3007," + order.orderId + ",1", key, token, "A100").getBody().json.getInt("State"));
    }

    @Test
    public void loginExpiredAndForcedUpdate() throws Exception {
        assertEquals(-3, post("3140", "0123456789abcdef", "no-such-token", "A100").getState());

        server.backend().minVersionCode = 200;
        try {
            ApiResponse<Body> old = post("0,imei", null, "", "A100");
            assertEquals(-9, old.getState());
            assertTrue(old.getBody().json.getString("UpdateUrl").startsWith(base));
            assertEquals(1, post("0,imei", null, "", "A200").getState());
        } finally {
            server.backend().minVersionCode = 0;
        }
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
