/*
 * Requests order files by order id, about type and file type. describe() appends them in that
 * order after the fixed builder argument, and toString returns that string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderFileRequest(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("aboutType")
    val AboutType: String,
    @SerializedName("fileType")
    val FileType: String
) : BaseBean() {
    /**
     * The append order sets the field order in the delimited string.
     */
    override fun describe(): String = DelimitedBuilder("3118").apply {
        append(orderId)
        append(AboutType)
        append(FileType)
    }.toString();

    override fun toString(): String {
        return describe()
    }
}
