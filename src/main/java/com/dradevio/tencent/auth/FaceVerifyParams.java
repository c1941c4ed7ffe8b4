/*
 * Converts face-verification parameters between a JSON string and the Bundle that FaceVerifier
 * hands to WbCloudFaceVerifySdk.initSdk. buildParamsJson writes the keys FaceId, OrderNo,
 * OpenApiAppId, OpenApiAppVersion, OpenApiNonce, OpenApiUserId, OpenApiSign and KeyLicence, and
 * parseInputData reads the same keys back into an InputData.
 */
package com.dradevio.tencent.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceVerifyParams {

    /**
     * Returns null for null or empty input and for JSON that fails to parse, since inputData then
     * stays null. A missing key does not fail, because optString yields an empty string rather
     * than throwing, so the InputData is still built. The verify mode is always GRADE, whatever
     * the JSON contains.
     */
    public static Bundle parseInputData(String mParamsJSON) {
        if (TextUtils.isEmpty(mParamsJSON)) return null;

        WbCloudFaceVerifySdk.InputData inputData = null;
        boolean isIPV6 = false;
        try {
            final JSONObject jsonObject = new JSONObject(mParamsJSON);
            // 本次核身的唯一标识
            String faceId = jsonObject.optString("FaceId");
            // 订单号
            String orderNo = jsonObject.optString("OrderNo");
            // 您的APPID
            String appId = jsonObject.optString("OpenApiAppId");
            // 版本号
            String version = jsonObject.optString("OpenApiAppVersion");
            // 签名防重放
            String nonceStr = jsonObject.optString("OpenApiNonce");
            // 您的用户账号标识
            String userId = jsonObject.optString("OpenApiUserId");
            // 签名串
            String sign = jsonObject.optString("OpenApiSign");
            // 验证模式
            FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.GRADE;
            // 凭证
            String keyLicence = jsonObject.optString("KeyLicence");
            inputData = new WbCloudFaceVerifySdk.InputData(
                    faceId,
                    orderNo,
                    appId,
                    version,
                    nonceStr,
                    userId,
                    sign,
                    mode,
                    keyLicence);
            // 是否使用IPV6协议
            isIPV6 = jsonObject.optBoolean(
                    "",
                    false
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (inputData == null) {
            return null;
        }
        // The SDK input goes in as a Serializable under the key inputData, next to the IPv6 flag
        // under isIpv6.
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputData", inputData);
        bundle.putBoolean("isIpv6", isIPV6);
        return bundle;
    }

    /**
     * The openId argument is stored as OpenApiAppId. Because a HashMap backs the JSON, key order
     * in the output is unspecified; parseInputData reads the keys by name.
     */
    public static String buildParamsJson(String faceId,
                                         String orderNo,
                                         String openId,
                                         String appVersion,
                                         String nonce,
                                         String userId,
                                         String sign,
                                         String licence,
                                         boolean isIpv6) {
        Map<String, Object> params = new HashMap<>();
        params.put("FaceId", faceId);
        params.put("OrderNo", orderNo);
        params.put("OpenApiAppId", openId);
        params.put("OpenApiAppVersion", appVersion);
        params.put("OpenApiNonce", nonce);
        params.put("OpenApiUserId", userId);
        params.put("OpenApiSign", sign);
        params.put("KeyLicence", licence);
        params.put("", isIpv6);
        return new JSONObject(params).toString();
    }
}
