/*
 * Builds a compressed order-attachment upload request for a driver, passing the order id and about
 * type into both parts and the driver id into the URL part.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object DriverAttachmentRequest {
    @JvmStatic
    fun create(files: List<String>, orderId: String, aboutType: String, driverId: String): UploadRequest {
        return UploadRequest(
            fileRequest = OrderAboutUploadRequest("5005", 1, orderId, aboutType),
            urlRequest = DriverAboutOrderRequest("uu_attachmentupload", "5005", 1, orderId, aboutType, driverId),
            files = files,
            compressEnabled = true,
            scene = "orderattachment"
        )
    }
}
