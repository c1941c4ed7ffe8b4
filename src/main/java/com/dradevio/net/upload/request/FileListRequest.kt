/*
 * Describes a file-list upload as action, then oldAction, count and the joined file list.
 */
package com.dradevio.net.upload.request

import com.milanix.beltanex.worker.req.UrlJoiner
import com.dradevio.net.upload.sub.UploadParams
import com.dradevio.retrofit2.bean.DelimitedBuilder

class FileListRequest(
    action: String,
    oldAction: String,
    count: Int,
) : UploadParams(action, oldAction, count) {
    override fun describe(): String {
        val delimited = DelimitedBuilder(action)
        delimited.append(oldAction)
        delimited.append(count)
        // A null files list is joined as an empty list rather than failing.
        delimited.append(UrlJoiner.join(files ?: emptyList()))
        return delimited.toString()
    }
}
