/*
 * Group red-packet request body. toRequestString, also returned by toString, builds a
 * DelimitedBuilder seeded with code 11004 and appends packetId, groupId, pageIndex and pageSize,
 * which defaults to 20, in that fixed order.
 */
package app.chat.group

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * @description 群聊红包请求体
 */
class GroupPacketRequest(
    @SerializedName("packetId") val packetId: String,
    @SerializedName("groupId") val groupId: String,
    @SerializedName("pageIndex") val pageIndex: String,
    @SerializedName("pageSize") val pageSize: Int = 20
): BaseBean() {


    fun toRequestString(): String {
        // The append order fixes the field order in the resulting string.
        val uuRequestBody = DelimitedBuilder(requestCode()).apply {
            append(packetId)
            append(groupId)
            append(pageIndex)
            append(pageSize)
        }
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return toRequestString()
    }

    private fun requestCode() = "11004"
}
