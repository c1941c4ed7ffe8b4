/*
 * Sends problem reports and opinion feedback through NetConnection and keeps the id the server
 * returns. Both submit methods call prepare on the base class and build parameters from the
 * request's describe() string plus its Gson JSON. They then send to the configured base URL.
 * postProcess reads Body.Id into submittedId before delegating to the base class.
 */
package com.dradevio.feedback.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.feedback.req.FeedBackOpinionReq
import com.dradevio.feedback.req.FeedBackProblemReq
import com.dradevio.util.GsonUtil

/**
 * @Description: 反馈信息提交请求
 */
class FeedBackSubmitRequest(context: Context?, callback: NetCallback?) : NetConnection(context, true, false, "正在提交，请稍候...", callback) {
    /**
     * 提交反馈信息/意见返回的单号
     */
    var submittedId = ""

    /**
     * 提交反馈信息
     *
     * @param feedBackReq FeedBackProblemReq
     */
    fun submitProblemFeedback(feedBackReq: FeedBackProblemReq) {
        super.prepare()
        val params: List<NameValuePair>? = buildParamsWithJson(feedBackReq.toString(), 1, GsonUtil.toJson(feedBackReq))
        if (params != null) {
            super.sendRequest(mApp.getBaseSystemConfig().baseUrl, 1, params)
        } else {
            // A null parameter list reports a parameter error to the callback without sending
            // anything.
            mCallback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * 提交意见反馈
     *
     * @param feedBackReq FeedBackOpinionReq
     */
    fun submitOpinionFeedback(feedBackReq: FeedBackOpinionReq) {
        super.prepare()
        val params: List<NameValuePair>? = buildParamsWithJson(feedBackReq.toString(), 1, GsonUtil.toJson(feedBackReq))
        if (params != null) {
            super.sendRequest(mApp.getBaseSystemConfig().baseUrl, 1, params)
        } else {
            mCallback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            // body部分
            val body = json.optJSONObject("Body")
            if (body != null) {
                submittedId = body.optString("Id", "")
            }
        }
        return super.postProcess(mCode)
    }
}
