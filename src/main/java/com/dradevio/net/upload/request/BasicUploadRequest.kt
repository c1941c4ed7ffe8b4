/*
 * Builds the description string from action, the config flag, the user ID, the file type and the
 * client type, in that order.
 */
package com.dradevio.net.upload.request

import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

 class BasicUploadRequest(
    oldAction: String,
    index: Int = 0
) : BaseUploadRequest(oldAction, index) {
    override fun describe(): String {
        return DelimitedBuilder(action).run {
            // The flag is read fresh on each describe() call, so a change to
            // StatusCodes.configValue shows up in the next string.
            val encryptFlag = StatusCodes.configValue
            appendValue(encryptFlag,false)
            append(userId)               // 用户ID
            append(fileType)             // 文件类型
            append(ctype)                // client type
            toString()
        }
    }

}
