/*
 * Reads Title and Content from a JSON object into a RefuseOrderBean, which is always non-null once
 * init finishes.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject
import order.refuse.RefuseOrderBean

class RefuseOrderInfoBean(json: String) : JsonBean(json) {
     var refuseOrderBean: RefuseOrderBean? = null

     init {
         val jsonObject = JSONObject(json)
         // optString supplies "" for a missing key, and invalid JSON throws JSONException.
         val mTitle = jsonObject.optString("Title")
         val mContent = jsonObject.optString("Content")
         refuseOrderBean = RefuseOrderBean(mTitle, mContent)
     }
}
