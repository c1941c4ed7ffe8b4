/*
 * Reads Reason, AuditState and the Url array of a reply into one AuditResult, which callers read
 * through auditResult.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 审核结果，解析 Reason、AuditState、Url
 */
class AuditResultResponse(json: String) : JsonBean(json) {

    private var result: AuditResult? = null

    init {
        val jsonObj = JSONObject(json)
        result = AuditResult()
        result!!.reason = jsonObj.optString("Reason")
        result!!.auditState = jsonObj.optInt("AuditState")
        // A missing or non-array Url leaves urls empty; each element is taken as text through
        // optString.
        val array = jsonObj.optJSONArray("Url")
        if (array != null) {
            for (i in 0 until array.length()) {
                result!!.urls.add(array.optString(i))
            }
        }
    }

    /**
     * result is always set in init, so the fallback here only covers a null value.
     */
    val auditResult: AuditResult
        get() = result ?: AuditResult()

    /**
     * 审核结果
     */
    class AuditResult {

        var reason:String = ""
        var auditState: Int = 0
        var urls: MutableList<String> = mutableListOf()

    }
}
