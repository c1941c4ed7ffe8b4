/*
 * Reads the refuse tip, explanation and card count from JSON; absent keys give an empty string or
 * 0.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 拒单提示信息
 */
class RefuseInfoResponse(`json`:String): JsonBean(`json`) {
    var refuseTip:String = JSONObject(`json`).optString("RefuseTip")
    var refuseExplain:String = JSONObject(`json`).optString("RefuseExplain")
    var refuseCardCnt:Int = JSONObject(`json`).optInt("RefuseCardCnt")
}
