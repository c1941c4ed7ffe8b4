/*
 * Queries the outcome of a grab. submitRob dispatches the request asynchronously and
 * requestRobSync blocks; both send the same request built from the order id, distance and
 * timestamp. postProcess reads RobResult from the reply Body into robResult. On anything but 1 it
 * updates the prompt counter, copies RobMessage and forces state 0. On 1 it refreshes the
 * going-order count when the key is present.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.system.app.AppServices
import com.dradevio.systemcore.utils.PromptCounter
import com.dradevio.util.GsonUtil

/**
 * 抢单结果查询
 */
class RobOrderTask(
    context: Context?,
    callback: NetCallback?
) :
    NetConnection(context, false, false, "", callback) {
    /**
     * 抢单结果，1 表示成功
     */
    var robResult: Int = 0


    /**
     * distance and time follow the order id in the delimited body.
     */
    fun submitRob(orderID: String, distance: String, code: Int, time: Long) {
        val request = FreightOrderGrabQueryRequest(
            orderId = orderID,
            distance = distance,
            timeStamp = time
        )
        val params = buildParamsWithJson(
            request.toString(),
            1,
            GsonUtil.toJson(request)
        )
        if (null != params) {
            super.dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    /**
     * Blocks on postDataSync and returns its result; OrderGrabTask calls it from inside its own
     * blocking postProcess. When params is null it returns paramError without sending anything.
     */
    fun requestRobSync(
        orderID: String,
        distance: String,
        code: Int,
        time: Long
    ): NetResult {
        val request = FreightOrderGrabQueryRequest(
            orderId = orderID,
            distance = distance,
            timeStamp = time
        )
        val params = buildParamsWithJson(
            request.toString(),
            1,
            GsonUtil.toJson(request)
        )
        return if (null != params) {
            super.postDataSync(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            NetResult.paramError()
        }
    }


    override fun postProcess(dRet: NetResult): NetResult {
        val json = dRet.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            // robResult keeps its previous value when the reply has no Body.
            this.robResult = body.optInt("RobResult", 0)
            val message = body.optString("RobMessage", "")
            if (robResult != 1) {
                PromptCounter.updatePromptState(context)
                dRet.message = message
                dRet.state = 0
            } else {
                // A missing GoingOrderNum key leaves the stored count unchanged.
                if (body.has("GoingOrderNum")) {
                    AppServices.getCustomUserInfo2()
                        .setGoingOrderNum(body.optInt("GoingOrderNum", 0))
                }
                dRet.message = message
            }
        }
        return super.postProcess(dRet)
    }
}
