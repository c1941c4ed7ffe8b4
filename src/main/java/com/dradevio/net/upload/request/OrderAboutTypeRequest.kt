/*
 * Describes an order-related upload as action, oldAction, count, the joined file list, orderId and
 * aboutType. Unlike the BaseUploadRequest variants, it writes no config flag and no user ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.req.UrlJoiner
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderAboutTypeRequest(
    action: String,
    oldAction: String,
    count: Int,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("aboutType")
    val aboutType: String,
) : UploadParams(action, oldAction, count) {
    private fun buildListJson(): String {
        // A null files list is joined as an empty list, so the file slot is always present.
        return UrlJoiner.join(this.files ?: emptyList<String>())
    }

    override fun describe(): String {
        return DelimitedBuilder(action).run {
            append(oldAction)
            append(count)
            append(buildListJson())
            append(orderId)
            append(aboutType)
            toString()
        }
    }
}
