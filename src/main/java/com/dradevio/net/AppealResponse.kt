/*
 * Reads an appeal payload from a JSON string, copying the Photo, AppealLogId and AppealNote keys
 * into imgPath, appealLogId and textAppealRule.
 */
package com.dradevio.net

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject

class AppealResponse @Throws(JSONException::class) constructor(json: String) :
    JsonBean(json) {
    var imgPath: String = ""
    var appealLogId: String = "0"
    var textAppealRule: String = ""

    init {
        // optString gives an empty string for a missing key, so the "0" default of appealLogId
        // does not survive.
        val jsonObject = JSONObject(json)
        imgPath = jsonObject.optString("Photo")
        appealLogId = jsonObject.optString("AppealLogId")
        textAppealRule = jsonObject.optString("AppealNote")
    }
}
