/*
 * Parses the JSON again to copy TerminatePageUrl, which stays empty when the key is absent.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class TerminatePageData(json:String): JsonBean(json) {
    var terminatePageUrl:String = ""
    init {
        JSONObject(json).apply {
            terminatePageUrl = optString("TerminatePageUrl")
        }
    }
}
