/*
 * Reads the attachmentList array from a JSON object and turns each entry into an AttachmentFile.
 */
package com.dradevio.net.driver

import com.dradevio.order.bean.AttachmentFile
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 订单多个附件
 */
class OrderAttachmentBean(json: String) : JsonBean(json) {
    var orderFileBeans: MutableList<AttachmentFile>? = null

    init {
        // Throws JSONException on text that is not a JSON object. A missing or non-array
        // attachmentList leaves orderFileBeans empty but non-null.
        val jsonObject = JSONObject(json)
        val jsonArray = jsonObject.optJSONArray("attachmentList")
        orderFileBeans = ArrayList()
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.optString(i)
                orderFileBeans!!.add(AttachmentFile(1, url))
            }
        }
    }
}
