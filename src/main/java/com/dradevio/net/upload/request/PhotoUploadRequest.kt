/*
 * Builds an uncompressed photo upload request whose action code is chosen by type, with scene
 * headphoto for TYPE_FIRST and handidcard for every other type.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object PhotoUploadRequest {

    const val TYPE_FIRST = 1
    const val TYPE_SECOND = 2
    const val TYPE_THIRD = 3
    const val TYPE_FOURTH = 4

    @JvmStatic
    fun create(files: List<String>, type: Int): UploadRequest {
        // Any type outside 1 to 4 falls back to the TYPE_FIRST code, yet its scene becomes
        // handidcard: type 7 gives 5001 with handidcard.
        val first = when (type) {
            TYPE_FIRST -> "5001"
            TYPE_SECOND -> "5002"
            TYPE_THIRD -> "5003"
            TYPE_FOURTH -> "5004"
            else -> "5001"
        }
        return UploadRequest(
            fileRequest = ActionOnlyUploadRequest(first, 1),
            urlRequest = SimpleUploadBody("3084", first, 1),
            files = files,
            compressEnabled = false,
            scene = if (type == TYPE_FIRST) "headphoto" else "handidcard"
        )
    }
}
