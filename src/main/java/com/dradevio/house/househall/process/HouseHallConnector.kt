/*
 * Runs one activity-list request through ActivityListTask and reports its outcome to an optional
 * ResultListener as a Boolean. Each start replaces the previous request by bumping a generation
 * counter. Callbacks reach the listener only while their captured generation is still current, so
 * results from replaced or released requests are dropped.
 */
package com.dradevio.house.househall.process

import android.content.Context
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.ActivityListTask

/**
 * 发起请求并通过 [ResultListener] 回调结果
 */
class HouseHallConnector(private val mContext: Context, var listener: ResultListener?) {

    private var connection: ActivityListTask? = null

    /**
     * Generation counter. It is incremented on every cancel, including the one at the start of
     * each request and the one in release.
     */
    private var requestId = 0

    private fun cancelConnection() {
        requestId++
        connection?.apply {
            this.onPrepare()
            connection = null
        }
    }

    fun startConnection() {
        cancelConnection()
        // Captured after cancelConnection has bumped the counter. For example, 4 becomes 5 and
        // this request owns 5; a later start or release makes it 6, so callbacks holding 5 stay
        // silent.
        val id = requestId
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
                if (id == requestId) notifyListener(false)
            }

            override fun onErrorCode(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (id == requestId) notifyListener(true)
            }

            override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (id == requestId) notifyListener(false)
            }
        }
        connection = ActivityListTask(mContext, callback).also {
            it.requestActivities(1, 23)
        }
    }

    private fun notifyListener(result: Boolean) {
        listener?.onResult(result)
    }

    fun release() {
        cancelConnection()
        connection = null
    }

    interface ResultListener {
        fun onResult(result: Boolean)
    }
}
