/*
 * Builds the description string from action, the config flag, the user ID and a free-text reason.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ReasonOnlyRequest(
    oldAction: String,
    index: Int = 0,
    @SerializedName("reason")
    val reason: String,
) : BaseUploadRequest(oldAction, index) {
    override fun describe(): String {
        return DelimitedBuilder(action).run {
            appendValue(StatusCodes.configValue, false)
            append(userId)               // 用户ID
            // The reason is written last, with no file type or client type before it.
            append(reason)             // reason
            toString()
        }
    }

}
