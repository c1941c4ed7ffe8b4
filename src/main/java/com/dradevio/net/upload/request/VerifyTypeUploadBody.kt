/*
 * Upload parameters for ID images that treat the first uploaded URL as the front image and the
 * second as the back.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder
import com.dradevio.util.GsonUtil

/**
 * 带验证类型的证件图片上传参数
 */
internal class VerifyTypeUploadBody(
    action: String, oldAction: String, count: Int,
    @SerializedName("verifyType")
    val verifyType: Int,
) : UploadParams(action, oldAction, count) {

    /**
     * Missing entries become empty strings: with one file the back field is empty, and files after
     * the second are ignored.
     */
    override fun describe(): String {
        val sendStr = DelimitedBuilder(action)
            .append(verifyType)
            .append(if (files.size > 0) files[0] else "")
            .append(if (files.size > 1) files[1] else "")
            .toString()
        return sendStr
    }

    /**
     * Returns a JSON body rather than a URL, and falls back to the literal {} when GsonUtil
     * returns null.
     */
    override val baseUrl: String get() {
        val info = NetConNewUploadUrlCardPicBean(
            verifyType = verifyType,
            frontImageUrl = if (files.size > 0) files[0] else "",
            backImageUrl = if (files.size > 1) files[1] else ""
        )
        return GsonUtil.toJson(info) ?: "{}"
    }
}
