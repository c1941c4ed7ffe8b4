/*
 * Carries the old and new password. Gson writes them under oldPassword and newPassword, while
 * describe(), which toString() returns, builds a DelimitedBuilder tagged "3002" holding oldPass
 * then newPass, in that order.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

// 修改密码请求体
class ChangePasswordRequest(
    @SerializedName(value = "oldPassword")
    val oldPass: String,

    @SerializedName(value = "newPassword")
    val newPass: String
) : BaseBean() {

    override fun describe(): String {
        val builder = DelimitedBuilder("3002")
        builder.append(oldPass)
        builder.append(newPass)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
