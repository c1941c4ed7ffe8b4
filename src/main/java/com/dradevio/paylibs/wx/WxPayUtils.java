package com.dradevio.paylibs.wx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs the fields of a WeChat app payment (the server's prepay answer) into the order info string
 * that the WeChat pay channel reads: JSON named as the WeChat PayReq fields.
 */
public final class WxPayUtils {
    private WxPayUtils() {
    }

    public static String buildPayRequest(String appId, String partnerId, String prepayId, String nonceStr,
            String timeStamp, String sign, String extData) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId).put("partnerid", partnerId).put("prepayid", prepayId)
                    .put("noncestr", nonceStr).put("timestamp", timeStamp).put("package", "Sign=WXPay")
                    .put("sign", sign).put("extData", extData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
