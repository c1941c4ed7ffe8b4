package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * phone is sent under the JSON key "receivePhone".
 */
class ResetPasswordRequest(
    @SerializedName("receivePhone")
    val phone: String,
    @SerializedName("validateCode")
    val validateCode: String,
    @SerializedName("newPassword")
    val newPassword: String,
) : BaseBean() {
    override fun describe(): String {
        // Phone, code and new password follow the action code in this order. Reordering the
        // appends changes the string sent.
        return DelimitedBuilder("1006")
            .append(phone)
            .append(validateCode)
            .append(newPassword)
            .toString()
    }

    override fun toString(): String {
        return describe()
    }
}
