/*
 * Builds the description string from action, the config flag, the user ID, the client type and a
 * count type derived from index.
 */
package com.dradevio.net.upload.request

import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class CountTypeUploadRequest(
    oldAction: String,
    index: Int = 0
) : BaseUploadRequest(oldAction, index) {
    override fun describe(): String {
        return DelimitedBuilder(action).run {
            appendValue(StatusCodes.configValue, false)
            append(userId)               // 用户ID
            append(ctype)                // client type
            // Index 0 gives 1, and any other index gives 2; for example, 1 or 5 both give 2.
            append( if (index == 0) 1 else 2)
            toString()
        }
    }

}
