/*
 * Carries an OCR log id and a verify type that defaults to "1"; Gson serializes both by field
 * name, and describe() renders them as a delimited string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 根据ocrlogid查询司机信息
 */
class OcrVerifyRequest(
    @SerializedName("ocrLogId")
    private var ocrLogId: String?, // OCR识别日志id
    @SerializedName("verifyType")
    private var verifyType: String? = "1",
) : BaseBean() {

    /**
     * Appends verifyType before ocrLogId, so swapping the two calls changes the string that
     * toString() returns.
     */
    override fun describe(): String {
        val builder = DelimitedBuilder("3148")
        builder.append(verifyType)
        builder.append(ocrLogId)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
