/*
 * Carries a driver's order attachment upload in two forms. describe() writes action, oldAction,
 * count, the joined file list, aboutType and driverId as a delimited string. baseUrl serializes a
 * FreightAttachmentUploadRequest to JSON.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.asyn.net.FreightAttachmentUploadRequest
import com.milanix.beltanex.worker.req.UrlJoiner
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder
import com.dradevio.util.GsonUtil

class DriverAboutOrderV2Request(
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
     * A null files list joins as an empty list.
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
        // The JSON is rebuilt on each access. orderId appears only here, not in describe().
        val bean = FreightAttachmentUploadRequest(driverId, orderId,buildListJson(), aboutType,count)
        // Falls back to an empty string when Gson returns null.
        return GsonUtil.toJson(bean) ?: ""
    }
}
