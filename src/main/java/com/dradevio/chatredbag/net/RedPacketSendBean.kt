/*
 * Encodes a send-packet command: describe starts a DelimitedBuilder with "11001" and appends nine
 * of its fields in a fixed order. toString returns that same text for RedPacketSendRequest to pass
 * to buildParams.
 */
package com.dradevio.chatredbag.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * packetPayType is the only public property. Every other value is readable only through describe.
 */
class RedPacketSendBean (@SerializedName("packetType") private val packetType : Int,
                              @SerializedName("money") private val money : Double,
                              @SerializedName("number") private val number : Int,
                              @SerializedName("perMoney") private val perMoney : Double,
                              @SerializedName("password") private val password: String?,
                              @SerializedName("title") private val title: String?,
                              @SerializedName("groupId") private val  groupId : String?,
                              @SerializedName("payPassword") private val  payPassword: String?,
                              @SerializedName("packetPayType")  val  packetPayType : Int,
                              @SerializedName("userId")  private val  userId : String? ) : BaseBean() {
    private fun getRequestCode(): String {
        return "11001";
    }

    /**
     * Each value's position in the output is set by this append sequence, so reordering these
     * lines changes the command the server parses.
     */
    override fun describe(): String {
        val sbl = DelimitedBuilder(getRequestCode())
        sbl.append(packetType)
        sbl.append(money)
        sbl.append(number)
        sbl.append(perMoney)
        sbl.append(password)
        sbl.append(title)
        sbl.append(groupId)
        sbl.append(payPassword)
        sbl.append(packetPayType)
        return sbl.toString()
    }

    override fun toString(): String {
        return this.describe();
    }
}
