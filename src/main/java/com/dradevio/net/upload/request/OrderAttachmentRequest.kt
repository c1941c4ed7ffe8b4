/*
 * Builds a compressed order-attachment upload request with the order id and about type in both
 * parts; it shares action 5005 and its scene with DriverAttachmentRequest but has no driver id.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object OrderAttachmentRequest {
    @JvmStatic
    fun create(files: List<String>, orderId: String, aboutType: String): UploadRequest {
        return UploadRequest(
            fileRequest = OrderUploadRequest("5005", 1, orderId, aboutType),
            urlRequest = OrderAboutTypeRequest("3086", "5005", 1, orderId, aboutType),
            files = files,
            compressEnabled = true,
            scene = "orderattachment"
        )
    }
}
