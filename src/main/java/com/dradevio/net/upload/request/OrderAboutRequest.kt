/*
 * Builds the description string for an order-related upload. It writes action, the config flag,
 * the user ID, the file type, the order ID, the client type and the about type, in that order.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.alvirel.util.StatusCodes
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderAboutRequest(
    oldAction: String,
    index: Int = 0,
    @SerializedName("orderId")
    private val orderId: String,
    @SerializedName("aboutType")
    private val aboutType: String
) : BaseUploadRequest(oldAction, index) {
    override fun describe(): String {
        return DelimitedBuilder(action).run {
            appendValue(StatusCodes.configValue, false)
            append(userId)               // 用户ID
            append(fileType)             // 文件类型
            // The order ID sits between the file type and the client type. aboutType comes last,
            // after the client type.
            append(orderId)             // order id
            append(ctype)                // client type
            append(aboutType)            // about type
            toString()
        }
    }

}
