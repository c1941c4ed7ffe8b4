/*
 * Converts between the JSON input format and the Bundle that the OCR SDK's init takes.
 * buildInputJson writes the keys OrderNo, OpenApiAppId, OpenApiAppVersion, OpenApiNonce,
 * OpenApiUserId, OpenApiSign and ScanTime. parseInputBundle reads the same keys back, so the
 * output of buildInputJson round-trips into a bundle.
 */
package com.dradevio.tencent.ocr;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OcrInputParser {
    public static Bundle parseInputBundle(String jsonData) {
        // Null or empty input yields null, which OcrHelper reports as failure "-1".
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        WbCloudOcrSDK.InputData inputData = null;
        long scantime = 20000;
        try {
            JSONObject object = new JSONObject(jsonData);
            // A missing key becomes an empty string through optString instead of raising an
            // exception.
            String orderNo = object.optString("OrderNo");
            String openApiAppId = object.optString("OpenApiAppId");
            String openApiAppVersion = object.optString("OpenApiAppVersion");
            String openApiNonce = object.optString("OpenApiNonce");
            String openApiUserId = object.optString("OpenApiUserId");
            String openApiSign = object.optString("OpenApiSign");
            inputData = new WbCloudOcrSDK.InputData(orderNo, openApiAppId, openApiAppVersion, openApiNonce,
                    openApiUserId, openApiSign);
            // ScanTime falls back to 20000 when it is absent or not numeric; for example, 30000
            // written by buildInputJson reads back as 30000.
            scantime = object.optLong("ScanTime", 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (inputData != null) {
            Bundle inputBundle = new Bundle();
            inputBundle.putSerializable("inputData", inputData);
            inputBundle.putLong("scan_time", scantime);
            return inputBundle;
        }
        return null;
    }

    public static String buildInputJson(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign, long scanTime) {
        Map map = new HashMap();
        map.put("OrderNo", orderNo);
        map.put("OpenApiAppId", openApiAppId);
        map.put("OpenApiAppVersion", openApiAppVersion);
        map.put("OpenApiNonce", openApiNonce);
        map.put("OpenApiUserId", openApiUserId);
        map.put("OpenApiSign", openApiSign);
        map.put("ScanTime", scanTime);
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
