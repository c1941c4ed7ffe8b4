/*
 * Holds the CustomEventBean entries of a chat payload. parse requires CommonUtils.isValid, reads
 * the bodies array and parses each element in order. Elements that CustomEventBean.parse returns
 * as null are dropped.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import com.alvirel.common.CommonUtils

import org.json.JSONObject

class PayloadBean {

    @SerializedName("bodies")
    var bodies: List<CustomEventBean>? = null

    companion object Parser {
        fun parse(data: String): PayloadBean? {
            var payloadBean: PayloadBean? = null
            if (CommonUtils.isValid(data)) {
                payloadBean = PayloadBean()
                val jsonObject = JSONObject(data)
                // getJSONArray throws JSONException when bodies is absent or not an array, unlike
                // the opt calls used elsewhere.
                val bodyArray = jsonObject.getJSONArray("bodies")
                val bodies = mutableListOf<CustomEventBean>()
                for (i in 0 until bodyArray.length()) {
                    // Each element is turned back into its JSON text because CustomEventBean.parse
                    // takes a string. Rejected elements are skipped, so bodies can be shorter than
                    // the array.
                    CustomEventBean.parse(bodyArray[i].toString())?.also {
                        bodies.add(it)
                    }
                }
                payloadBean.bodies = bodies
            }
            return payloadBean
        }
    }
}
