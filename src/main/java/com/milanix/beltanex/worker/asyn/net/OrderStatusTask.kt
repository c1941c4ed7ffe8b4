/*
 * Submits a WorkStateSetRequest that changes one of the worker's status settings and, once the
 * server answers, mirrors the requested state into local app state. submitOrderStatus stores the
 * request before sending because ParseData reads it back to pick the setting. orderId and
 * requestType expose that request's state and type.
 */
package com.milanix.beltanex.worker.asyn.net

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.system.activity.ActivityConfig
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.util.DateUtil
import com.dradevio.util.GsonUtil
import com.milanix.beltanex.worker.utils.AppUtils

@StabilityInferred(parameters = 0)
class OrderStatusTask(pContext: Context?, pCallback: NetCallback?) :
    NetConnection(pContext, true, false, "正在提交，请稍候...", pCallback) {

    /**
     * 请求
     */
    var request: WorkStateSetRequest? = null

    /**
     * Returns the request's state value; like requestType, it throws if read before a request has
     * been set.
     */
    val orderId: Int
        get() = request!!.state

    val requestType: Int
        get() = request!!.type

    /**
     * 提交状态设置
     */
    fun submitOrderStatus(orderId: WorkStateSetRequest?) {
        // 请求体
        request = orderId
        super.startRequest()
        val mParams: List<NameValuePair>?
        mParams = if (FeatureAvailability.isAvailable() && (orderId != null && orderId.type == 1)) {
            buildParamsWithJson(
                orderId.toString(), 1,
                GsonUtil.toJson(orderId)
            )
        } else {
            buildParams(orderId.toString(), 1)
        }
        if (mParams != null) {
            super.sendRequest(mApplication.baseSystemConfig.baseUrl, 1, mParams)
        } else {
            if (callback != null) {
                callback!!.onFailure(
                    this,
                    NetResult.getEncryptError()
                )
            }
        }
    }

    /**
     * 重写数据返回数据处理
     */
    @SuppressLint("SimpleDateFormat")
    override fun ParseData(pCode: NetResult): NetResult {
        // The type picks the setting: 1 work state, 2 hot box carrying, 3 forced assignment, 4
        // broadcast order state, 5 jump-to-take-up flag. Any other type changes nothing locally.
        if (request!!.type == 1) {
            AppServices.getCustomUserInfo().startWorkState = request!!.state
            // For example, type 1 with state 0 stores 0 as the start-work state and turns order
            // polling off. Any non-zero state instead enables push and auto-locating.
            if (request!!.state == 0) {
                MainActivityParentActivity.isOrderPolling = false
            } else {
                ActivityConfig.sPushEnabled = true
                ActivityConfig.sAutoLocating = true
                // The last work time is replaced by the formatted server time only when one was
                // already recorded; an empty value stays empty.
                if (AppServices.getCustomUserInfo().lastWorkTime.length > 0) {
                    val mServerTime = AppUtils.getServerTime(mApplication)
                    AppServices.getCustomUserInfo().lastWorkTime =
                        DateUtil.formatTime(0, mServerTime)
                }
            }
        } else if (request!!.type == 2) {
            mApplication.dataCache.carryHotBox = request!!.state
        } else if (request!!.type == 3) {
            AppServices.getCustomUserInfo().isForceAssign = request!!.state
        } else if (request!!.type == 4) {
            mApplication.fragmentCache
                .setBroadcastOrderState(request!!.state)
        } else if (request!!.type == 5) {
            mApplication.fragmentCache.isJumpTakeUpOrderSet = request!!.state
        }
        return super.ParseData(pCode)
    }
}
