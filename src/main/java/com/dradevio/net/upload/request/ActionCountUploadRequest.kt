/*
 * Builds the description string for an upload request. It starts from action, then writes the
 * config flag via appendValue(false), then the user ID, the file type and the client type, in that
 * fixed order.
 */
package com.dradevio.net.upload.request

import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ActionCountUploadRequest(
    oldAction: String,
    index: Int = 0
) : BaseUploadRequest(oldAction, index) {
    override fun describe(): String {
        return DelimitedBuilder(action).run {
            // Only the flag goes through appendValue with false; every later field uses plain
            // append.
            appendValue(StatusCodes.configValue, false)
            append(userId)               // 用户ID
            append(fileType)             // 文件类型
            append(ctype)                // client type
            toString()
        }
    }

}
