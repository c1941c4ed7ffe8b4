/*
 * Holds the id for a feedback-detail request. Gson serializes it under "problemId", while describe
 * builds the delimited form from the fixed code and the id, and toString returns that form.
 */
package com.dradevio.net.feedback

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 反馈详情请求实体
 * @param problemId 反馈ID
 */
class ProblemDetailBody(
    @SerializedName("problemId")
    val problemId: String
) : BaseBean() {
    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder("7006")
        uuRequestBody.append(problemId)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
