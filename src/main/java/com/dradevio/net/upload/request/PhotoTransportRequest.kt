/*
 * Typed upload request with type "8" that serializes a photo type and a transport ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class PhotoTransportRequest(
    @field:SerializedName("PhotoType") //照片类型
    private val photoType: String,
    @field:SerializedName("TransportId") //运力Id
    private val transportId: String
) : TypedUploadRequest("8")
