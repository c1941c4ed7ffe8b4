/*
 * Reads the List array of a JSON object into AttachmentFile entries, each built from one element's
 * Type and FileUrl.
 */
package com.dradevio.net.driver

import com.dradevio.order.bean.AttachmentFile
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class OrderFileListResponse ( json : String) : JsonBean(json) {
    var orderFileBeans: MutableList<AttachmentFile>? = null

    init {
        val array = JSONObject(json).run {
            optJSONArray("List")
        }
        // Set before parsing, so a missing or empty List leaves an empty list rather than null.
        orderFileBeans = mutableListOf()
        array?.takeIf {
            it.length() > 0
        }?.let {jsonArray ->
            for (i in 0 until jsonArray.length()){
                jsonArray.optJSONObject(i).run {
                    // optInt yields 0 and optString yields an empty string when a key is missing.
                    orderFileBeans!!.add(AttachmentFile(optInt("Type"), optString("FileUrl")))
                }
            }
        }
    }
}
