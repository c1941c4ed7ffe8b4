package com.dradevio.util

import com.alvirel.common.CommonUtils
import org.json.JSONObject

/**
 * JSON 解析工具类（静默异常版本）
 */
object JsonUtil {

    /**
     * 将 JSON 字符串安全转换为 [JSONObject]
     *
     * 如果输入无效或格式非法，将返回 null。
     *
     * @param data JSON 字符串
     * @return JSONObject，如果输入无效则返回 null
     */
    @JvmStatic
    fun parseJsonObject(data: String): JSONObject? {
        return try {
            // Input must pass CommonUtils.isJson first. Anything else, including a JSON array that
            // JSONObject rejects, returns null.
            if (CommonUtils.isJson(data)) {
                JSONObject(data)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
