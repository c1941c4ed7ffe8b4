/*
 * Carries a photo type and transport id, serialized as PhotoType and TransportId, as a UrlList
 * request.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName

class PhotoUploadRequest(
    @SerializedName("PhotoType")
    private val photoType: String,
    @SerializedName("TransportId")
    private val transportId: String
) : UrlList()
