/*
 * Reads a verification reply: VerifyType, Source and the raw VerifyResponse text come from the top
 * level, and only when VerifyType is 0 is that text parsed as nested JSON for the token and BizId.
 */
package com.dradevio.net.driver

import com.alvirel.common.CommonUtils
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class AliAuthVerifyResponse(json: String) : JsonBean(json) {

    // 阿里认证 VerifyToken
    var aliAuthVerifyToken: String = ""
    // 阿里认证 BizId
    var aliAuthBizId: String = ""

    var verifyType: Int = 0
    var source: Int = 0
    var verifyResponse: String?

    init {
        val jsonObj = JSONObject(json)
        verifyType = jsonObj.optInt("VerifyType")
        source = jsonObj.optInt("Source")
        verifyResponse = jsonObj.optString("VerifyResponse")
        // optInt gives 0 for a missing VerifyType, so that case also parses; optString returns an
        // empty string rather than null, which the length check below then skips.
        if (verifyType == 0) {
            parseVerifyResponse(verifyResponse!!)
        }
    }

    private fun parseVerifyResponse(response: String) {
        if (CommonUtils.isNotEmpty(response)) {
            val json = JSONObject(response)
            aliAuthVerifyToken = json.optString("VerifyToken")
            aliAuthBizId = json.optString("BizId")
        }
    }
}
