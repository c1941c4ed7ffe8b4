/*
 * Carries a driver's order attachment upload in two forms. describe() writes action, oldAction,
 * count, the joined file list, aboutType and driverId as a delimited string. baseUrl serializes an
 * AttachmentUploadRequest built from the same values to JSON.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.asyn.net.AttachmentUploadRequest
import com.milanix.beltanex.worker.req.UrlJoiner
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder
import com.dradevio.util.GsonUtil

class DriverAboutOrderRequest(
    action: String,
    oldAction: String,
    count: Int,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("aboutType")
    val aboutType: String,
    @SerializedName("driverId")
    val driverId: String,
) : UploadParams(action, oldAction, count) {
    /**
     * A null files list joins as an empty list; the join is redone on every call.
     */
    private fun buildListJson(): String {
        return UrlJoiner.join(files ?: emptyList())
    }

    override fun describe(): String {
        val delimited = DelimitedBuilder(action)
        delimited.append(oldAction)
        delimited.append(count)
        delimited.append(buildListJson())
        delimited.append(aboutType)
        delimited.append(driverId)
        return delimited.toString()
    }

    override val baseUrl: String get() {
        // orderId appears only in this JSON form, never in describe().
        val bean = AttachmentUploadRequest(driverId, orderId, buildListJson(), aboutType, count)
        // Returns an empty string if Gson gives null.
        return GsonUtil.toJson(bean) ?: ""
    }
}
