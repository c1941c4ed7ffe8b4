/*
 * Relays cancel, success and failure to the wrapped callback, passing the stored result object in
 * place of the connection that fired, then clears that result so the wrapper stops holding it.
 */
package com.dradevio.baseorder.net

import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult

/*
 * 通知代理类
 */
class CallbackWrapper(val callback: NetCallback?, var result: Any?) : NetCallback {

    override fun onCancel(connection: Any?) {
        // The incoming connection is ignored; any later callback on this wrapper passes null.
        callback?.onCancel(result)
        result = null
    }

    override fun onSuccess(connection: Any?, responseCode: NetResult?) {
        callback?.onSuccess(result, responseCode)
        result = null
    }

    override fun onFailure(connection: Any?, responseCode: NetResult?) {
        callback?.onFailure(result, responseCode)
        result = null
    }
}
