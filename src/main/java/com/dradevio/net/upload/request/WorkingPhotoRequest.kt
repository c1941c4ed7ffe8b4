package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object WorkingPhotoRequest {
    @JvmStatic
    fun create(files: List<String>, orderId: String): UploadRequest {
        // Images are compressed in the workingphoto scene, and the second step carries the order
        // id.
        return UploadRequest(
            step1 = CountTypeUploadRequest("5028", 1),
            step2 = OrderIdListRequest("3071", "5028", 1, orderId),
            files = files,
            compress = true,
            scene = "workingphoto"
        )
    }
}
