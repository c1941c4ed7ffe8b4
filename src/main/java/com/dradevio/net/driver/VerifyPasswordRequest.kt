/*
 * Request whose string form is code "3029", then the password, then the note, which Gson names
 * loginPassword and note.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * @Description 登录密码验证
 */
class VerifyPasswordRequest(
    @SerializedName("loginPassword")
    val password: String,//密码

    @SerializedName("note")
    val reason: String//备注
): BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3029").apply {
            // Append order sets field positions, so swapping the two lines changes the payload.
            append(password)
            append(reason)
        }.toString()
    }
    override fun toString(): String {
        return describe()
    }
}
