/*
 * Builds the description string for an upload request with the fewest fields: action, the config
 * flag and the user ID.
 */
package com.dradevio.net.upload.request

import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ActionOnlyUploadRequest(
    oldAction: String,
    index: Int = 0
) : BaseUploadRequest(oldAction, index) {
    override fun describe(): String {
        return DelimitedBuilder(action).run {
            // No file type or client type follows the user ID here.
            appendValue(StatusCodes.configValue, false)
            append(userId)               // 用户ID
            toString()
        }
    }

}
