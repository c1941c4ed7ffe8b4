/*
 * Parses the current-site reply by hand with org.json and turns each boundary entry into a Baidu
 * LatLng.
 */
package com.dradevio.net.driver.dispatch

import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 可以操作的站点信息返回
 */
class DispatchTaskResponse(json: String) : JsonBean(json) {

    /**
     * 站点编号
     */
    val taskNum: String

    /**
     * 站点状态
     */
    val taskStatus: Int

    /**
     * 站点信息标题
     */
    val notifyMsg: String

    /**
     * 六边形数据
     */
    val h3HexBoundary: ArrayList<LatLng> = ArrayList()

    init {
        val jsonObject = JSONObject(json)
        // Missing text keys become empty strings, and a missing taskStatus becomes 0.
        taskNum = jsonObject.optString("taskNum")
        taskStatus = jsonObject.optInt("taskStatus", 0)
        notifyMsg = jsonObject.optString("notifyMsg")
        // A missing or non-array h3HexBoundary leaves the list empty. Otherwise
        // AppUtils.parseLatLng converts the entries in order, so the list keeps the server's
        // vertex order.
        val hexs = jsonObject.optJSONArray("h3HexBoundary")
        if (hexs != null) {
            for (i in 0 until hexs.length()) {
                h3HexBoundary?.add(AppUtils.parseLatLng(hexs.getString(i)))
            }
        }
    }
}
