/*
 * Encodes a grab command as text: describe starts a DelimitedBuilder with "11002", then appends
 * packageId, groupID, password and packetType. toString returns the same text, which
 * RedPacketGrabRequest passes to buildParams.
 */
package com.dradevio.chatredbag.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class RedPacketGrabBean (@SerializedName("packageId") private val packageId: String?,
                              @SerializedName("groupId") private val groupID : String,
                              @SerializedName("password") private val password: String?,
                              @SerializedName("packetType") private val packetType: Int
) : BaseBean() {
    private fun getRequestCode(): String {
        return "11002";
    }

    /**
     * The append order fixes each value's position in the command, so changing the order changes
     * which field the server reads.
     */
    override fun describe(): String {
        val sbl = DelimitedBuilder(getRequestCode())
        sbl.append(packageId)
        sbl.append(groupID)
        sbl.append(password)
        sbl.append(packetType)
        return sbl.toString()
    }

    override fun toString(): String {
        return this.describe();
    }
}
