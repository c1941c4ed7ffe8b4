/*
 * Upload request whose describe() chains only action, StatusCodes.configValue and the userId
 * captured by BaseUploadRequest through a DelimitedBuilder, leaving out fileType and ctype.
 */
package com.dradevio.net.upload.request

import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class BasicUploadRequest2(
    oldAction: String, fileType: Int = 0
) : BaseUploadRequest(oldAction, fileType) {
    override fun describe(): String {
        return DelimitedBuilder(action)
            .appendValue(StatusCodes.configValue, false)
            .append(userId).toString()
    }
}
