/*
 * Reads workMapEncryptCode from a JSON object; optString gives an empty string when the key is
 * absent.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class WorkMapEncryptInfo(json: String) : JsonBean(json) {
    var workMapEncryptCode: String = ""

    init{
        JSONObject(json).run {
            workMapEncryptCode = optString("workMapEncryptCode")
        }
    }

}
