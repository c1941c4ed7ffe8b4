/*
 * Carries the fields of the problem-list request. Gson uses the SerializedName keys, so
 * problemScore goes out as "problemSource", while describe appends the three values after the
 * fixed code in constructor order.
 */
package com.dradevio.net.feedback

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 反馈问题列表请求实体
 * @property problemScore 反馈来源
 * @property scoreType 评分类型
 * @property opinionSubject 反馈对象
 */
class ProblemScoreBody(
    @SerializedName("problemSource")
    val problemScore: String,
    @SerializedName("cType")
    val scoreType: Int,
    @SerializedName("opinionSubject")
    val opinionSubject: Int = 0
) : BaseBean() {
    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder("7004")
        uuRequestBody.append(problemScore)
        uuRequestBody.append(scoreType)
        // opinionSubject defaults to 0 when the caller omits it, so describe appends three values
        // every time.
        uuRequestBody.append(opinionSubject)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
