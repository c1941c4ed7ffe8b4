package com.dradevio.net.upload.request

import com.dradevio.net.upload.sub.UploadParams

/**
 * Upload parameters whose describe() returns an empty string whatever action, oldAction, count or
 * files hold.
 */
class EmptyBodyRequest(
    action: String,
    oldAction: String,
    count: Int,
) : UploadParams(action, oldAction, count) {
    override fun describe(): String {
        return ""
    }
}
