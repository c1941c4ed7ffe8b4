/*
 * Keeps a JSON string and, when asked, parses its Title, Content, BtnTxt and Url fields into a
 * NextStepInfo.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 功能：下一步URL信息
 */
class NextStepBean(val json: String) : JsonBean(json) {
    @Suppress("SpellCheckingInspection")
    data class NextStepInfo(
        var title: String,
        var content: String,
        var btnTxt: String,
        var url: String
    )

    /**
     * Parses json again on every call; optString turns missing keys into empty strings.
     */
    fun parseNextStep(): NextStepInfo {
        try {
            JSONObject(json).let { jsonObject ->
                return NextStepInfo(
                    title = jsonObject.optString("Title"), content = jsonObject.optString("Content"),
                    btnTxt = jsonObject.optString("BtnTxt"), url = jsonObject.optString("Url")
                )
            }
        } catch (e : Exception){
            // Malformed JSON gives a NextStepInfo with all four fields empty instead of an
            // exception.
            e.printStackTrace()
            return NextStepInfo(title = "", content = "", btnTxt = "", url = "")
        }
    }
}
