/*
 * Sends a typed request through NetConnection and stores the requested type as the user level
 * during postProcess. After a successful background call, it starts a RecordQueryTask when that
 * stored level passes TypeCodes.isType20. At most one tracker is held, since each start cancels
 * the previous one.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.PushManager
import com.milanix.beltanex.worker.global.TypeCodes
import com.dradevio.net.driver.DriverInfoRequest
import com.dradevio.net.driver.RecordQueryTask
import com.dradevio.system.app.BaseUserInfoAccessor

@Deprecated("替换为retrofit")
class DriverLocationRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "请稍后", callback) {
    private var locationTracker: RecordQueryTask? = null
    /**
     * Stays -1 until requestByType sets it, and is written as the user level in postProcess.
     */
    private var orderType = -1

    private fun startTracking() {
        if (this.isCancelled) {
            return
        }
        // Cancelling any earlier tracker first keeps a single RecordQueryTask alive.
        stopTracking()
        locationTracker = RecordQueryTask(context)
        locationTracker!!.request(DriverInfoRequest()) {}
    }

    private fun stopTracking() {
        if (null != locationTracker) {
            locationTracker!!.cancel()
            locationTracker = null
        }
    }

    fun requestByType(type: Int) {
        orderType = type
        val params = buildParams("3137,$type", 1)
        if (params != null) {
            sendRequest(app.baseSystemConfig.baseUrl, 1, params)
        } else {
            // When buildParams yields null, no request is sent and the callback gets a parameter
            // error instead.
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult?): NetResult {
        //设置等级类型
        BaseUserInfoAccessor.setUserLevel(orderType)
        PushManager.reportPushTags(app)
        return super.postProcess(mCode)
    }

    override fun doInBackground(vararg params: String): NetResult {
        val result = super.doInBackground(*params)
        if (NetConnectionHelper.isSuccess(result)
            && TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())
        ) {
            startTracking()
        }
        return result
    }
}
