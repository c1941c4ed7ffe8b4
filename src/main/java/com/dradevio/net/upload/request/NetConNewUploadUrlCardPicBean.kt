/*
 * Gson body for an ID image upload: the verify type plus the front and back image URLs, written
 * under their annotated names.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

internal data class NetConNewUploadUrlCardPicBean(
    @SerializedName("verifyType")
    val verifyType: Int,
    /**
     * 证件图片地址（反面）
     */
    @SerializedName("backImageUrl")
    val backImageUrl: String,

    /**
     * 证件图片地址（正面）
     */
    @SerializedName("frontImageUrl")
    val frontImageUrl: String
)
