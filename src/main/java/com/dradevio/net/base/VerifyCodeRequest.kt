package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * phoneNo is sent under the JSON key "receivePhone".
 */
class VerifyCodeRequest(
    @SerializedName("receivePhone")
    val phoneNo: String,
    @SerializedName("bizCode")
    val bizCode: Int,
    @SerializedName("validateCode")
    val validateCode: String,
) : BaseBean() {
    override fun describe(): String {
        // The appends must keep phone, bizCode, validateCode order, because the order defines the
        // string.
        return DelimitedBuilder("1003")
            .append(phoneNo)
            .append(bizCode)
            .append(validateCode)
            .toString()
    }

    override fun toString(): String {
        return describe()
    }
}
