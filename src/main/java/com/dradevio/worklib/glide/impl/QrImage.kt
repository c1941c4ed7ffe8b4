/*
 * Describes a QR code request (text, width, height and padding) that Glide uses both as the load
 * model and as the cache key. Equality, hashCode, toString and the disk cache key all come from
 * the text alone. So two requests with the same text but different sizes or padding count as the
 * same cache entry.
 */
package com.dradevio.worklib.glide.impl

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.load.Key
import com.alvirel.common.DeviceInfo
import java.security.MessageDigest

/**
 * describe: 二维码需要携带的参数类
 */
class QrImage(var text: String, var width: Int, var height: Int, var padding: Int) : Key {

    // 构造一个不带样式的二维码
    companion object {
        @JvmStatic
        fun createDefault(context: Context?, text: String): QrImage {
            val size = DeviceInfo.getScreenSize(context)
            // Passes the first element of the returned screen size as both width and height, so
            // the code is square, with a fixed padding of 10.
            return QrImage(text, size[0], size[0], 10)
        }
    }

    /**
     * 只按二维码文本比较
     * @param obj
     * @return
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj is QrImage) {
            TextUtils.equals(obj.text, text)
        } else false
    }

    /**
     * 只按二维码文本计算
     * @return
     */
    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return text
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(toString().toByteArray(Key.CHARSET))
    }

}
