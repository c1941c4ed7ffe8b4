/*
 * Copies eight fields of a JSON object into a TipsBean, mapping each capitalized JSON key to the
 * matching camel-case property.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class OrderTipsBean(json: String) : JsonBean(json) {
    var tipsBean = TipsBean()

    init {
        // Throws JSONException if the text is not a JSON object.
        val  jsonObject = JSONObject(json)
        // optString returns "" for a missing key, so after init the String? properties of TipsBean
        // hold "" rather than null.
        val  mStopWorkingImage = jsonObject.optString("StopWorkingImage")
        val  mStopWorkingNote = jsonObject.optString("StopWorkingNote")
        // optInt returns 0 when the key is missing or cannot be read as a number, which matches
        // the TipsBean defaults.
        val  mOpenGoHomeState = jsonObject.optInt("OpenGoHomeState")
        val  mOpenGoHomeText = jsonObject.optString("OpenGoHomeText")
        val  havePermanentAddress = jsonObject.optInt("HavePermanentAddress")
        val  permanentAddressTitle = jsonObject.optString("PermanentAddressTitle")
        val  permanentAddressContent = jsonObject.optString("PermanentAddressContent")
        val  permanentAddressUrl = jsonObject.optString("PermanentAddressUrl")
        tipsBean.stopWorkingImage = mStopWorkingImage
        tipsBean.stopWorkingNote = mStopWorkingNote
        tipsBean.openGoHomeState = mOpenGoHomeState
        tipsBean.openGoHomeText = mOpenGoHomeText
        tipsBean.havePermanentAddress = havePermanentAddress
        tipsBean.permanentAddressTitle = permanentAddressTitle
        tipsBean.permanentAddressContent = permanentAddressContent
        tipsBean.permanentAddressUrl = permanentAddressUrl
    }

    /**
     * Holds the parsed values. Its defaults only survive when a TipsBean is built outside
     * OrderTipsBean's init, because that init overwrites all eight.
     */
    class TipsBean {
        var stopWorkingImage = ""
        var stopWorkingNote = ""
        var openGoHomeState = 0
        var openGoHomeText: String? = null
        var havePermanentAddress = 0
        var permanentAddressTitle: String? = null
        var permanentAddressContent: String? = null
        var permanentAddressUrl: String? = null
    }

}
