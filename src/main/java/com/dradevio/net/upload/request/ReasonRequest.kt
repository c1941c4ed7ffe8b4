/*
 * Describes a report upload in two forms. describe() writes action, oldAction, count, the joined
 * file list and the reason. baseUrl serializes a FileReportRequest of oldAction, count, the joined
 * files and the reason to JSON.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.asyn.net.FileReportRequest
import com.milanix.beltanex.worker.req.UrlJoiner
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder
import com.dradevio.util.GsonUtil

class ReasonRequest(
    action: String,
    oldAction: String,
    count: Int,
    @SerializedName("reason")
    val reason:String,
): UploadParams(action, oldAction, count) {
    override fun describe(): String {
        val delimited = DelimitedBuilder(action)
        delimited.append(oldAction)
        delimited.append(count)
        // A null files list is joined as an empty list.
        delimited.append(UrlJoiner.join(files ?: emptyList()))
        delimited.append(reason)
        return delimited.toString()
    }

    override val baseUrl: String get() {
        // action is not part of this JSON, only of describe().
        val bean = FileReportRequest(oldAction,count,UrlJoiner.join(files ?: emptyList()),reason)
        // Returns an empty string when Gson yields null.
        return GsonUtil.toJson(bean) ?: ""
    }
}
