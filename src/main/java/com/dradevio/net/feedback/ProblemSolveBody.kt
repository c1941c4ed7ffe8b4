/*
 * Holds the problem id and the solve value for the solved-state request. Gson sends both under
 * their SerializedName keys, while describe appends the id and then solve after the fixed code,
 * and toString returns that form.
 */
package com.dradevio.net.feedback

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 问题解决反馈请求实体
 * @param problemId 反馈ID
 * @param solve 是否解决
 */
class ProblemSolveBody(
    @SerializedName("problemId")
    val problemId: String,
    @SerializedName("solve")
    val solve: Int
) : BaseBean() {
    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder("7007")
        uuRequestBody.append(problemId)
        uuRequestBody.append(solve)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
