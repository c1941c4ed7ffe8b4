/*
 * Reads a string from the base application's status cache, using "" when the key has no value.
 */
package com.milanix.beltanex.worker.global

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * 从应用的偏好存储中读取字符串。
 */
object SharedPrefsHelper {

    /**
     * 读取 [key] 对应的字符串，缺省为空串；[key] 不能为 null。
     */
    @JvmStatic
    fun readString(context: Context?, key: String?): String {
        val prefs = AppUtils.getBaseApplication(context).getStatusCache()
        // key!! throws NullPointerException when key is null, before the cache is read.
        return prefs.getString(key!!, "")
    }
}
