/*
 * Describes an order upload as action, orderId and exactly two file slots.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderIdListRequest(
    action: String,
    oldAction: String,
    count: Int,
    @SerializedName("orderId")
    val orderId: String,
) : UploadParams(action, oldAction, count) {
    override fun describe(): String {
        val delimited = DelimitedBuilder(action)
        delimited.append(orderId)
        // Files ["a"] give "a" then ""; no files give "" and ""; files past the second are
        // dropped.
        if (files.size > 0) {
            delimited.append(files[0])
            if (files.size > 1) {
                delimited.append(files[1])
            } else {
                delimited.append("")
            }
        } else {
            delimited.append("")
            delimited.append("")
        }
        return delimited.toString()
    }
}
