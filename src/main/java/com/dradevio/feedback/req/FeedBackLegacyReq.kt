/*
 * Encodes a feedback submission as one comma-separated string. The five-argument constructor
 * builds a problem report with code 7001; the four-argument constructor builds an opinion with
 * code 7010.
 */
package com.dradevio.feedback.req

import android.text.TextUtils
import java.net.URLEncoder

class FeedBackLegacyReq {
    private val content: String
    var orderId: String
    var orderCode: String? = null
    private val feedbackId: String?
    private val problemId: String?

    // 反馈意见参数
    private var subject: String? = null
    private var image: String? = null
    private var type = 1
    private var opinionMode = false

    constructor(Content: String, order: String, orderCode: String?, feedbackId: String?, problemId: String?) {
        this.content = Content
        this.orderId = order
        this.orderCode = orderCode
        this.feedbackId = feedbackId
        this.problemId = problemId
    }

    // 提交意见反馈
    constructor(content: String, orderID: String, subject: String?, image: String?) : this(content, orderID, null, null, null) {
        this.subject = subject
        this.image = image
        // The type is 2 when an image value is given and 1 when it is null or empty. For example,
        // image "a.jpg" gives 2.
        type = if (!TextUtils.isEmpty(image)) 2 else 1
        opinionMode = true
    }

    override fun toString(): String {
        // Only content is URL-encoded; the other fields are joined as they are, so a null field
        // appears as the text null.
        return if (opinionMode) {
            "7010," + URLEncoder.encode(content) + "," + orderId + "," + subject + "," + image + "," + type
        } else "7001," + URLEncoder.encode(content) + "," + orderId + "," + feedbackId + "," + problemId
    }
}
