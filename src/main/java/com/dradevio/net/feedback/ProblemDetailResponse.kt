/*
 * Parses a feedback-detail JSON string into the problem name, the detail text, the solved flag and
 * a list of related-problem models. The constructor does all the parsing, so the fields are filled
 * as soon as the object exists. Malformed JSON makes the JSONObject constructor throw.
 */
package com.dradevio.net.feedback

import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 反馈详情响应
 * @param json String
 */
class ProblemDetailResponse(json: String) : JsonBean(json) {
    /** 问题名称 */
    var problemName: String? = null
    /** 问题详情 */
    var problemDetail: String? = null
    /** 相关问题列表 */
    val moreList: MutableList<FeedBackMoreProModel> = ArrayList()
    /** 是否解决 */
    var isSolve: Int = 0

    init {
        val optJson = JSONObject(json)
        problemName = optJson.optString("ProblemName")
        problemDetail = optJson.optString("ProblemDetail")

        // isNull is true both for a missing key and for a JSON null. If the value is not an array,
        // optJSONArray returns null and moreList stays empty.
        if (!optJson.isNull("RelationProblemList")) {
            optJson.optJSONArray("RelationProblemList")?.let { array ->
                parseRelationProblems(array)
            }
        }
        // isSolve keeps 0 when IsSolve is absent, null or not numeric.
        if (!optJson.isNull("IsSolve")) {
            isSolve = optJson.optInt("IsSolve", 0)
        }
    }

    /**
     * 解析相关问题列表
     */
    private fun parseRelationProblems(array: JSONArray) {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val id = item.optInt("ID")
            val parentId = item.optInt("ParentID")
            val problem = item.optString("Problem")
            val icon = item.optString("Icon")

            FeedBackMoreProModel().apply {
                itemId = id
                this.parentId = parentId
                this.problem = problem
                this.icon = icon
                moreList.add(this)
            }
        }
    }
}
