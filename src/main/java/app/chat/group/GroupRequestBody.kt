/*
 * Group-chat info request body. toRequestString, also returned by toString, seeds a
 * DelimitedBuilder with code 11005 and appends receiveUserId, groupId and allowSpeak in that
 * order; GroupConnection sends this text and later reads allowSpeak back for joinGroup.
 */
package app.chat.group

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * @description 群聊信息请求体
 */
class GroupRequestBody(
    @SerializedName("receiveUserId") val receiveUserId: String,
    @SerializedName("groupId") val groupId: String,
    @SerializedName("allowSpeak") val allowSpeak: Int
): BaseBean() {

    fun toRequestString(): String {
        val uuRequestBody = DelimitedBuilder(requestCode()).apply {
            append(receiveUserId)
            append(groupId)
            append(allowSpeak)
        }
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return toRequestString()
    }

    private fun requestCode() = "11005"

}
