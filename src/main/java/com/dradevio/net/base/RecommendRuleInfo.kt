/*
 * Parses the referral rule reply and, as a side effect of construction, writes six strings into
 * the shared session holder.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices
import org.json.JSONObject

class RecommendRuleInfo(jsonStr: String) : JsonBean(jsonStr) {
    init {
        val jsonObject = JSONObject(jsonStr)
        val app = AppServices.getInstance()
        // optString without a default returns an empty string for a missing key, so each absent
        // field overwrites the stored value with an empty string.
        app.getSessionHolder().setRecommendDriverRule(jsonObject.optString("RecommendDriverRule"))
        app.getSessionHolder().setRecommendDriverRuleInfo(
            jsonObject.optString(
                "RecommendDriverRuleInfo"
            )
        )
        app.getSessionHolder().setRecommendUserRule(jsonObject.optString("RecommendUserRule"))
        app.getSessionHolder().setRecommendUserRuleInfo(jsonObject.optString("RecommendUserRuleInfo"))
        app.getSessionHolder().setRecommendDriverUrl(jsonObject.optString("RecommendDriverUrl", ""))
        app.getSessionHolder().setRecommendUserUrl(jsonObject.optString("RecommendUserUrl"))
    }
}
