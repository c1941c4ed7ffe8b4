/*
 * Builds a compressed feedback upload request whose URL part carries an empty body, with retryable
 * turned off so the upload is not retried.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

/**
 * 意见反馈
 */
object FeedbackRequest {
    @JvmStatic
    fun create(files: List<String>): UploadRequest {
        return UploadRequest(
            fileRequest = BasicUploadRequest("5029", 1),
            urlRequest = EmptyBodyRequest("5029", "5029", 1),
            files = files,
            scene = "feedback",
            compressEnabled = true,
            retryable = false
        )
    }
}
