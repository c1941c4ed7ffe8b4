/*
 * Encodes a status query: describe starts a DelimitedBuilder with "11003" and appends packetId and
 * then groupId. toString returns the same text, which RedPacketStatusRequest passes to
 * buildParams.
 */
package com.dradevio.chatredbag.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class RedPacketStatusBean ( @SerializedName("packetId") val packetId : String?,
                                 @SerializedName("groupId") val groupId : String
) : BaseBean() {
    private fun getRequestCode(): String {
        return "11003";
    }

    override fun describe(): String {
        val sbl = DelimitedBuilder(getRequestCode())
        sbl.append(packetId)
        sbl.append(groupId)
        return sbl.toString()
    }

    override fun toString(): String {
        return this.describe();
    }
}
