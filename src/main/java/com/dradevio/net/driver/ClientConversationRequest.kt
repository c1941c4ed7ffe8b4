/*
 * Holds a client id and a user conversation id. Gson reads the private fields under their
 * SerializedName keys, and toString() returns describe(), which appends clientId then
 * userConversationId to a DelimitedBuilder tagged "3135".
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

// 客户对话请求体
class ClientConversationRequest(
    @SerializedName("clientId")
    private val clientId: String,
    @SerializedName("userConversationId")
    private val userConversationId: String,
) : BaseBean() {

    override fun describe(): String {
        val builder = DelimitedBuilder("3135")
        builder.append(clientId)
        builder.append(userConversationId)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
