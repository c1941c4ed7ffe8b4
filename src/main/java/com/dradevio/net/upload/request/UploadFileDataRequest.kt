package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.UploadScenes

object UploadFileDataRequest {
    @JvmStatic
    fun create(files: List<String>, uploadFileData: TypedUploadRequest, needCompress: Boolean = true): UploadRequest {
        // The scene is derived from the upload type. compressEnabled is false, needCompress is
        // passed through as filesInlined, and the request is marked retryable.
        return UploadRequest(
            fileRequest = DeviceUploadRequest("5032", 1),
            urlRequest = UploadTypeBody("3105", "5032", 1, uploadFileData.uploadType, uploadFileData),
            files = files,
            compressEnabled = false,
            scene = UploadScenes.toScene(uploadFileData.uploadType),
            retryable = true,
            filesInlined = needCompress
        )
    }
}
