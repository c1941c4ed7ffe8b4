/*
 * Carries opinion feedback for the submit request. Gson serializes it under the SerializedName
 * keys, and describe() joins the code 7010 with the same five values through DelimitedBuilder.
 */
package com.dradevio.feedback.req

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * @Description: 意见反馈请求参数
 */
class FeedBackOpinionReq(@SerializedName("content")
                         private val content: String,  // 反馈内容
                         @SerializedName("orderId")
                         private val orderId: String,  //订单id
                         @SerializedName("opinionSubject")
                         private val opinionSubject: String,  //反馈主题
                         @SerializedName("feedbackImg")
                         private val feedbackImg: String,  //反馈照片
                         @SerializedName("opinionType")
                         private var opinionType: Int = 1 // 反馈类型
) : BaseBean() {

    /**
     * Replaces whatever opinionType the caller passed: an empty feedbackImg yields 1 and any other
     * value yields 2, so the stored type always follows feedbackImg.
     */
    init {
        if (TextUtils.isEmpty(feedbackImg)) {
            opinionType = 1
        } else {
            opinionType = 2
        }
    }

    override fun describe(): String {
        // The append order fixes each field's position in the resulting string.
        val builder = DelimitedBuilder("7010")
        builder.append(content)
        builder.append(orderId)
        builder.append(opinionSubject)
        builder.append(feedbackImg)
        builder.append(opinionType)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
