/*
 * Builds a compressed working-photo upload request for an order; the order id goes only into the
 * URL part, not the file part.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object WorkingPhotoRequest {
    @JvmStatic
    fun create(files: List<String>, orderId: String): UploadRequest {
        return UploadRequest(
            fileRequest = CountTypeUploadRequest("5028", 1),
            urlRequest = OrderIdListRequest("3071", "5028", 1, orderId),
            files = files,
            compressEnabled = true,
            scene = "workingphoto"
        )
    }
}
