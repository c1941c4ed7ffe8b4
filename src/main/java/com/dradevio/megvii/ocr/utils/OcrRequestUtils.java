package com.dradevio.megvii.ocr.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import model.OcrConfig;

import org.json.JSONObject;

public class OcrRequestUtils {
    /** The recognition request: the session's bizToken with what the capture screen returned. */
    public static String buildRequestBody(Context context, Intent data, OcrConfig config) {
        JSONObject body = new JSONObject();
        try {
            body.put("bizToken", config.bizToken);
            Bundle extras = data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    body.put(key, String.valueOf(extras.get(key)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
