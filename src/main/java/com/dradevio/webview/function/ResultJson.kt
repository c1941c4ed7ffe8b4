package com.dradevio.webview.function

import org.json.JSONException
import org.json.JSONObject

/**
 * JS 回调结果 JSON 构造器。
 *
 * 将 Android 侧处理结果包装为 `{State, Msg}` 格式返回给 JS 侧。
 */
object ResultJson {

    /**
     * 构建 `{State, Msg}` 结构的结果 JSON，供 JS 侧回调消费。
     *
     * @param state 状态码
     * @param message 可读的错误或成功描述
     * @return 结果 JSON 对象
     * @throws JSONException 序列化异常
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildResultJson(state: Int, message: String): JSONObject {
        val json = JSONObject()
        json.put("State", state)
        json.put("Msg", message)
        return json
    }
}
