/*
 * Builds an uncompressed head-photo upload request, passing the same reason string to both the
 * file part and the URL part under scene headphoto.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object HeadPhotoRequest {
    @JvmStatic
    fun create(files: List<String>, reason: String): UploadRequest {
        return UploadRequest(
            fileRequest = ReasonOnlyRequest("5026", 1, reason),
            urlRequest = ReasonRequest("3085", "5026", 1, reason),
            files = files,
            compressEnabled = false,
            scene = "headphoto"
        )
    }
}
