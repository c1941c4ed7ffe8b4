/*
 * Receives each upload outcome together with the RealUpload that produced it.
 */
package com.dradevio.net.upload

import com.alvirel.netlib.BaseNetConnection

interface UploadCallback {
    fun onUploadResult(upload:RealUpload, netResult: BaseNetConnection.NetResult)
}
