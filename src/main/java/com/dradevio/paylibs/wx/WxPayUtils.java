package com.dradevio.paylibs.wx;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat pay order as one JSON text: built from the server's pay fields, read back into the SDK request.
 */
public class WxPayUtils {

    public static String buildPayRequest(String appId, String partnerId, String prepayId, String nonceStr,
                                         String timeStamp, String sign, String extData) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId);
            json.put("partnerid", partnerId);
            json.put("prepayid", prepayId);
            json.put("noncestr", nonceStr);
            json.put("timestamp", timeStamp);
            json.put("sign", sign);
            json.put("extData", extData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    static PayReq parsePayRequest(String payInfo) throws JSONException {
        JSONObject json = new JSONObject(payInfo);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = "Sign=WXPay";
        req.sign = json.getString("sign");
        req.extData = json.optString("extData");
        return req;
    }
}
