/*
 * Upload request for an order attachment. It adds Gson-serialized orderId and aboutType to
 * BaseUploadRequest. describe() chains action, StatusCodes.configValue, userId, fileType, orderId,
 * ctype and aboutType into a DelimitedBuilder in that fixed order.
 */
package com.dradevio.net.upload.request

import com.alvirel.util.StatusCodes
import com.google.gson.annotations.SerializedName
import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderUploadRequest(
    oldAction: String, fileType: Int = 0,
    @field:SerializedName("orderId") private val orderId: String,
    @field:SerializedName("aboutType") private val aboutType: String
) : BaseUploadRequest(oldAction, fileType) {
    override fun describe(): String {
        return DelimitedBuilder(action)
            .appendValue(StatusCodes.configValue, false)
            .append(userId)
            .append(fileType)
            .append(orderId)
            .append(ctype)
            .append(aboutType).toString()
    }
}
