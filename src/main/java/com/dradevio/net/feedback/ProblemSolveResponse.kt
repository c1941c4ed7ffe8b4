package com.dradevio.net.feedback

import com.dradevio.retrofit2.bean.JsonBean

/**
 * 问题解决反馈响应
 * @param json String
 */
class ProblemSolveResponse(json: String) : JsonBean(json) {
}
