/*
 * Reads Type and UrlResult from a JSON object, defaulting to 0 and "" when they are absent. The
 * setters stay private.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class UrlResultBean(json: String) : JsonBean(json) {
     var mType = 0
          private set
     var urlResult: String? = null
          private set

     init {
         val jsonObject = JSONObject(json)
         mType = jsonObject.optInt("Type", 0)
         urlResult = jsonObject.optString("UrlResult", "")
     }
}
