package com.dradevio.net.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * description :
 * 验证码基础数据
 */
class CaptchaImageInfo(jsonStr: String) : JsonBean(jsonStr) {
    /**
     * Stays null when Content is empty or missing.
     */
    var bitmap: Bitmap? = null

    init {
        val jsonObject = JSONObject(jsonStr)
        val base64 = jsonObject.optString("Content", "")
        if (!TextUtils.isEmpty(base64)) {
            val bitmapArray = base64.toByteArray()
            // Malformed Base64 throws IllegalArgumentException, and bytes that are not an image
            // leave bitmap null.
            val decode = Base64.decode(bitmapArray, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
        }
    }
}
