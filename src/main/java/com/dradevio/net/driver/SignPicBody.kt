/*
 * Reads the three sign-picture fields from a JSON response. Missing keys give false and empty
 * strings, and malformed JSON makes the constructor throw.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class SignPicBody(json: String) : JsonBean(json) {
    var signPicFlag: Boolean = false
    var signPicDesc: String = ""
    var signPicButtonDesc:String = ""
    init {
        val jsonObject = JSONObject(json)
        signPicFlag = jsonObject.optBoolean("signPicFlag")
        signPicDesc = jsonObject.optString("signPicDesc")
        signPicButtonDesc = jsonObject.optString("signPicButtonDesc")
    }
}
