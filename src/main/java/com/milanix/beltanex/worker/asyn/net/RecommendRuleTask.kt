/*
 * Requests command 3103 and copies the driver and user recommendation rules, their info texts and
 * their URLs from the response Body into the session holder. startRequest posts without a cache
 * file and reports paramError to the callback when buildParams returns null. ParseData does the
 * copying before handing the result to the superclass.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

@Deprecated(message = "替换为retrofit")
class RecommendRuleTask(context: Context?, callback: NetCallback?) : NetConnection(
    context,
    false,
    false,
    "",
    callback
) {
    /**
     * A Body that is absent or JSON null leaves the session holder untouched. A key missing inside
     * Body is stored as an empty string, because optString defaults to that.
     */
    override fun ParseData(mCode: NetResult): NetResult {
        val jsonObject = mCode.json
        if (jsonObject != null && !jsonObject.isNull("Body")) {
            val body = jsonObject.optJSONObject("Body")
            if (body != null) {
                app.getSessionHolder()
                    .setRecommendDriverRule(body.optString("RecommendDriverRule"))
                app.getSessionHolder()
                    .setRecommendDriverRuleInfo(body.optString("RecommendDriverRuleInfo"))
                app.getSessionHolder()
                    .setRecommendUserRule(body.optString("RecommendUserRule"))
                app.getSessionHolder()
                    .setRecommendUserRuleInfo(body.optString("RecommendUserRuleInfo"))
                app.getSessionHolder()
                    .setRecommendDriverUrl(body.optString("RecommendDriverUrl", ""))
                app.getSessionHolder()
                    .setRecommendUserUrl(body.optString("RecommendUserUrl"))
            }
        }
        return super.ParseData(mCode)
    }

    override fun startRequest() {
        val params = buildParams("3103", 1)
        if (null != params) {
            super.postRequest(
                app.getBaseSystemConfig().baseUrl, 1,
                params
            )
        } else {
            if (null != callback) {
                callback!!.onFailure(this, NetResult.paramError())
            }
        }
    }
}
