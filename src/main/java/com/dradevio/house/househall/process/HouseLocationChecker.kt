/*
 * Runs a DriverConfigRequest and reports a boolean to a LocationCallback: true on success, and
 * false on failure or cancel. Each startCheck cancels the previous connection and increments
 * requestId. Each callback compares the id it captured with the current requestId, so only the
 * newest check reports. release also drops the callback, so nothing reports afterwards.
 */
package com.dradevio.house.househall.process

import android.content.Context
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.DriverConfigRequest
import com.milanix.beltanex.worker.utils.AppUtils

class HouseLocationChecker(
    private val context: Context,
    private var callback: LocationCallback?
) {
    interface LocationCallback {
        fun onResult(isThere: Boolean)
    }

    private var connection: DriverConfigRequest? = null

    /**
     * Example: check 1 takes id 1, and then check 2 raises requestId to 2, so a late reply from
     * check 1 sees 1 ≠ 2 and is dropped.
     */
    private var requestId = 0

    private fun dispatchResult(result: Boolean) {
        callback?.onResult(result)
    }

    private fun cancelConnection() {
        connection?.let {
            it.onPrepare()
            // Clearing the reference means the next startCheck always builds a fresh request.
            connection = null
        }
    }

    fun startCheck() {
        cancelConnection()
        val id = ++requestId

        val callback = object : NetConnectionHelper.NetCallback {
            override fun onCanceled(connection: Any) {
                if (id == requestId) dispatchResult(false)

            }

            override fun onSuccess(connection: Any, netResult: BaseNetConnection.NetResult) {
                if (id == requestId) dispatchResult(true)
            }

            override fun onFail(connection: Any, netResult: BaseNetConnection.NetResult) {
                // The toast is shown even for a superseded request; only the dispatch is gated by
                // the id.
                AppUtils.showToast(context, netResult.message)
                if (id == requestId) dispatchResult(false)

            }

        }
        connection = DriverConfigRequest(context, callback)
        connection?.apply {
            setDelay(500)
            sendConfigRequest(0)
        }
    }

    fun release() {
        cancelConnection()
        callback = null
    }
}
