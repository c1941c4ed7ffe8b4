package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.UploadScenes

object UploadFileDataRequest {
    @JvmStatic
    fun create(files: List<String>, uploadFileData: TypedUploadRequest, needCompress: Boolean = true): UploadRequest {
        // The scene is derived from the upload type. compress is false, needCompress is passed
        // through, and the request is marked retryable.
        return UploadRequest(
            step1 = DeviceUploadRequest("5032", 1),
            step2 = UploadTypeBody("3105", "5032", 1, uploadFileData.getUploadType(), uploadFileData),
            files = files,
            compress = false,
            scene = UploadScenes.toScene(uploadFileData.getUploadType()),
            retryable = true,
            needCompress = needCompress
        )
    }
}
