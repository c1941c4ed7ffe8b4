package com.alvirel.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Text helpers of the request layer. Values placed in the comma-joined request parameters are
 * URL-encoded in UTF-8 (so a comma in a value cannot shift the fields) and a null becomes ""; the
 * encode/format names below are all that one rule. The decode names undo it for values read back
 * from links.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String urlEncode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, TextUtils.isEmpty(charset) ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String urlEncode(String value) {
        return urlEncode(value, "UTF-8");
    }

    public static String encode(Object value) {
        return value == null ? "" : urlEncode(value.toString());
    }

    public static String encodeValue(String value) {
        return urlEncode(value);
    }

    public static String encodeUrl(String value) {
        return urlEncode(value);
    }

    public static String URLEncoder(String value) {
        return urlEncode(value);
    }

    public static String formatParam(String value) {
        return urlEncode(value);
    }

    public static String formatField(String value) {
        return urlEncode(value);
    }

    public static String formatGroupId(String value) {
        return urlEncode(value);
    }

    public static String prepareKey(String value) {
        return urlEncode(value);
    }

    /** URL-decodes in UTF-8; null gives "". */
    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String decodeParam(String value) {
        return decode(value);
    }

    public static String decodeKey(String value) {
        return decode(value);
    }

    public static String getNextPage(String value) {
        return decode(value);
    }

    public static String toSafeString(String value) {
        return decode(value);
    }

    public static String resolve(String value) {
        return decode(value);
    }

    public static String formatUrl(String value) {
        return decode(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValid(String text) {
        return isNotEmpty(text);
    }

    public static boolean isValidString(String text) {
        return isNotEmpty(text);
    }

    public static boolean isStringValid(String text) {
        return isNotEmpty(text);
    }

    public static boolean isNotEmptyText(String text) {
        return isNotEmpty(text);
    }

    public static boolean hasText(String text) {
        return isNotEmpty(text);
    }

    public static boolean isValidKey(String key) {
        return isNotEmpty(key);
    }

    private static Object parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONTokener(text).nextValue();
        } catch (Exception e) {
            return null;
        }
    }

    /** True for a JSON object or array. */
    public static boolean isJson(String text) {
        Object value = parseJson(text);
        return value instanceof JSONObject || value instanceof JSONArray;
    }

    public static boolean isValidJson(String text) {
        return isJson(text);
    }

    public static boolean isJsonArray(String text) {
        return parseJson(text) instanceof JSONArray;
    }

    /** The app's own sign key: length hex characters derived from the application id. */
    public static String generateKey(Context context, int length) {
        return MessageCipher.md5Hex(context.getPackageName()).substring(0, length);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
