/*
 * Legacy connection that, on start, builds parameters for function code "3102" and posts them to
 * the system config URL, or reports a parameter error to the callback.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult

@Deprecated("替换为retrofit")
class CurrentOrderTask(
    context: Context?,
    callback: NetCallback?
) : NetConnection(context, true, false, "", callback) {
    override fun start() {
        // The base start() runs first, whichever branch follows.
        super.start()
        val params: List<NameValuePair>? = buildParams("3102", 1)
        if (params != null) {
            super.request(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }
}
