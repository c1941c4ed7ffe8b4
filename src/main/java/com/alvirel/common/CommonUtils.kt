package com.alvirel.common

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Only the members the network layer uses (request values, keys and JSON checks).
 */
object CommonUtils {

    /** A value of a comma-joined `Data` string: URL-encoded, so it holds no comma; null as "". */
    @JvmStatic
    fun encode(value: Any?): String = if (value == null) "" else URLEncoder.encode(value.toString(), "UTF-8")

    @JvmStatic
    fun formatField(value: String?): String = encode(value)

    @JvmStatic
    fun URLEncoder(value: String?): String = encode(value)

    /** A form field name or value URL-encoded in [charset] (UTF-8 when empty); null as "". */
    @JvmStatic
    fun urlEncode(value: String?, charset: String?): String =
        if (value == null) "" else URLEncoder.encode(value, if (charset.isNullOrEmpty()) "UTF-8" else charset)

    /** The app's own sign key, [length] hex characters derived from the application id. */
    @JvmStatic
    fun generateKey(context: Context, length: Int): String =
        MessageCipher.md5Hex(context.packageName).substring(0, length)

    @JvmStatic
    fun isJson(text: String?): Boolean = isValidJson(text)

    @JvmStatic
    fun isValidJson(text: String?): Boolean {
        val t = text?.trim() ?: return false
        return try {
            if (t.startsWith("[")) JSONArray(t) else JSONObject(t)
            true
        } catch (e: Exception) {
            false
        }
    }
}
