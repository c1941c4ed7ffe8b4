/*
 * Sends a leave-quota query built from a TimeSlot and reads the remaining leave count from the
 * response body into remainingLeaveNum.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.model.TimeSlot

@Deprecated("替换为retrofit")
class LeaveQuotaRequest(context: Context?, callback: NetCallback?) : NetConnection(
    context, true, false, "请稍后", callback
) {
    /**
     * 请假时间段
     */
    var leaveQuotaModel: TimeSlot? = null

    /**
     * 剩余请假次数
     */
    var remainingLeaveNum = 0

    /**
     * 发起请求
     */
    fun sendRequest(req: TimeSlot) {
        // The slot is kept so that reqCode can be read once the response comes back.
        leaveQuotaModel = req
        val params = buildParams(
            req.toString(), 1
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

    /**
     * Gives 0 until sendRequest has stored a slot.
     */
    val reqCode: Int
        get() = if (leaveQuotaModel != null) leaveQuotaModel!!.code else 0

    override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            val obj = json.optJSONObject("Body")
            if (obj != null) {
                // optInt gives 0 when RemainingLeaveNum is absent, while a missing Body leaves the
                // previous count in place.
                remainingLeaveNum = obj.optInt("RemainingLeaveNum")
            }
        }
        return super.ParseData(mCode)
    }
}
