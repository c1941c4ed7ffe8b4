package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object OrderAttachmentRequest {
    @JvmStatic
    fun create(files: List<String>, orderId: String, aboutType: String): UploadRequest {
        // Both steps carry the order id and about type, and files are compressed before upload.
        return UploadRequest(
            step1 = OrderUploadRequest("5005", 1, orderId, aboutType),
            step2 = OrderAboutTypeRequest("3086", "5005", 1, orderId, aboutType),
            files = files,
            compress = true,
            scene = "orderattachment"
        )
    }
}
