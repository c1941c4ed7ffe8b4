/*
 * Upload parameters that embed the typed upload data as JSON after copying the current files list
 * into it as its urls.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder
import com.dradevio.util.GsonUtil

/**
 * 按上传类型提交文件数据的参数
 */

internal class UploadTypeBody(
    action: String, oldAction: String, count: Int,
    @SerializedName("upload_type")
    val uploadType: String,
    private val uploadFileData: TypedUploadRequest,
) : UploadParams(action, oldAction, count) {
    /**
     * Writes files into the uploadFileData object passed in before serialising it, so the caller's
     * TypedUploadRequest sees the new urls too.
     */
    private fun toJson(): String? {
        val info = uploadFileData
        info.urls = files
        return GsonUtil.toJson(info)
    }

    /**
     * The JSON part reflects files as it is when this is called.
     */
    override fun describe(): String {
        // count is not part of the joined string here; only action, old action, upload type and
        // the JSON are joined.
        val sendStr = DelimitedBuilder(action)
            .append(oldAction)
            .append(uploadType)
            .append(toJson())
            .toString()
        return sendStr
    }
}
