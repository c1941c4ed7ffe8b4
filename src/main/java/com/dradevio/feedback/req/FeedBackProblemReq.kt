/*
 * Carries a problem report for the submit request. Gson sends pid under the key fid and orderCode
 * under its own field name. describe() joins the code 7001 with content, orderId, pid, problemId
 * and opinionSubject, leaving orderCode out.
 */
package com.dradevio.feedback.req

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class FeedBackProblemReq(@SerializedName("content")
                         val content: String,  // 反馈内容
                         @SerializedName("orderId")
                         val orderId: String,  //订单id
                         val orderCode: String, // orderCode
                         @SerializedName("fid")
                         val pid: String, // 常见问题id 或者其它问题一级id
                         @SerializedName("problemId")
                         val problemId: String?,  //其它问题的第二级id有的话传没有没有传空串
                         @SerializedName("opinionSubject")
                         val opinionSubject: Int = 0  //反馈主题
) : BaseBean() {
    override fun describe(): String {
        // The field order here fixes each value's position in the string; opinionSubject is 0
        // unless the caller passes a value.
        val builder = DelimitedBuilder("7001")
        builder.append(content)
        builder.append(orderId)
        builder.append(pid)
        builder.append(problemId)
        builder.append(opinionSubject)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }

}
