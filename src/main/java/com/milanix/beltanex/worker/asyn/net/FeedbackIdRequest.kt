/*
 * Requests a feedback ID with action code 3045 and keeps the FeedBackID field of the response body
 * in feedbackId, which stays empty until a body with that object arrives.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

@Deprecated("替换为retrofit")
@StabilityInferred(parameters = 0)
class FeedbackIdRequest(context: Context?, callback: NetCallback?, showDialog: Boolean) :
    NetConnection(context, showDialog, true, "正在获取，请稍候...", callback) {
    var feedbackId: String = ""

    override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            val obj = json.optJSONObject("Body")
            if (obj != null) {
                // optString gives an empty string when FeedBackID is absent, so feedbackId can be
                // cleared by a body that lacks it.
                feedbackId = obj.optString("FeedBackID")
            }
        }
        return super.ParseData(mCode)
    }

    override fun startRequest() {
        // The base startRequest runs before the parameters are built and posted.
        super.startRequest()
        val params = buildParams(
            "3045", 1
        )
        if (params != null) {
            super.postData(
                mApp.getBaseSystemConfig().baseUrl, 1, params
            )
        } else if (mCallback != null) {
            mCallback.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }
}
