/*
 * Sends a group-chat info request and can then copy that group's allowSpeak onto a GroupMember.
 * Only the two-argument loadGroup records the body as currentGroup, so joinGroup applies nothing
 * after the one-argument form alone. The body's toString text goes through buildParams; a null
 * result reports a parameter error to the callback instead of sending.
 */
package app.chat.group

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.push.chat.GroupMember
import com.dradevio.system.app.SystemConfigAccessor

class GroupConnection(
    context: Context?,
    callback: NetConnectionHelper.NetCallback?,
    groupChat: GroupMember?,
) : NetConnection(context, true, false, "正在获取，请稍候...", callback) {


    var chatManager: GroupMember?
    private var currentGroup: GroupRequestBody? = null

    var groupInfo: String = ""
        private set


    /**
     * 根据请求体加载群组
     * @param group 请求体
     */
    fun loadGroup(id: Long, group: GroupRequestBody?) {
        currentGroup = group
        loadGroup(group)
    }

    /**
     * 请求数据
     */
    fun loadGroup(group: GroupRequestBody?) {
        reset()

        val xml = group.toString()
        val paramList = buildParams(xml, 1)

        paramList?.let {
            sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, paramList)
        } ?: kotlin.run {
            callback?.onFailure(this, BaseNetConnection.NetResult.paramError())
        }
    }

    /**
     * 将当前群组的发言权限设置给聊天管理
     */
    fun joinGroup() {
        // Does nothing unless both a manager and a recorded group exist.
        if (chatManager != null && currentGroup != null) {
            chatManager!!.allowSpeak = currentGroup!!.allowSpeak
        }
    }

    init {
        chatManager = groupChat
    }
}
