/*
 * Builds a compressed hand-held ID upload request; the source value becomes the verifyType of
 * VerifyTypeUploadBody, which fills the front and back image fields.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object HandIdCardRequest {
    @JvmStatic
    fun create(files: List<String>, source: Int): UploadRequest {
        return UploadRequest(
            fileRequest = ActionCountUploadRequest("5032", 1),
            urlRequest = VerifyTypeUploadBody("3147", "5032", 1, source),
            files = files,
            compressEnabled = true,
            scene = "handidcard"
        )
    }
}
