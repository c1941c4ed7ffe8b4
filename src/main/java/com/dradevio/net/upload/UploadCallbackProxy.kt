/*
 * Adapts network callbacks to one replaceable UploadCallback. Success and failure forward the same
 * way, and a null result becomes UnKnownError, so listeners never receive null. onStart does
 * nothing.
 */
package com.dradevio.net.upload

import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

class UploadCallbackProxy (private val realUpload:RealUpload): NetCallback {
    private var listener: UploadCallback? = null

    override fun onStart(sender: Any?) {

    }

    private fun ensureResult(netResult: NetResult?): NetResult {
        return netResult?:NetResult.UnKnownError()
    }

    override fun onSuccess(sender: Any?, netResult: NetResult?) {
        listener?.onUploadResult(realUpload, ensureResult(netResult))
    }

    override fun onFailure(sender: Any?, netResult: NetResult?) {
        listener?.onUploadResult(realUpload, ensureResult(netResult))
    }
    /**
     * RealUpload.release calls this so results that arrive late are dropped.
     */
    fun clearListener() {
        listener = null
    }

    fun setListener(listener: UploadCallback?) {
        this.listener = listener
    }

}
