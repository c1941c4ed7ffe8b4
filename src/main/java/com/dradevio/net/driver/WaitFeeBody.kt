/*
 * Parses PayMoney, AliPayQr, WxPayQr, TopPayNote, BottomPayNote and PayUserPhone from a JSON
 * string into a nested WaitFeeInfo.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class WaitFeeBody : JsonBean {

    var waitFeeInfoBean: WaitFeeInfo? = null

    constructor(str: String) : super(str) {
        val json = JSONObject(str)

        // Although the WaitFeeInfo fields are nullable, optString never returns null, so after
        // construction each one is a string, empty when its key is missing.
        waitFeeInfoBean = WaitFeeInfo()
        waitFeeInfoBean!!.payMoney = json.optString("PayMoney")
        waitFeeInfoBean!!.aliPayQr = json.optString("AliPayQr")
        waitFeeInfoBean!!.wxPayQr = json.optString("WxPayQr")
        waitFeeInfoBean!!.topPayNote = json.optString("TopPayNote")
        waitFeeInfoBean!!.bottomPayNote = json.optString("BottomPayNote")
        waitFeeInfoBean!!.payUserPhone = json.optString("PayUserPhone")
    }

    /**
     * Plain holder filled only by the WaitFeeBody constructor; its fields start out null.
     */
    @StabilityInferred(parameters = 0)
    class WaitFeeInfo {
        var payMoney: String? = null
        var aliPayQr: String? = null
        var wxPayQr: String? = null
        var topPayNote: String? = null
        var bottomPayNote: String? = null
        var payUserPhone: String? = null
    }

}
