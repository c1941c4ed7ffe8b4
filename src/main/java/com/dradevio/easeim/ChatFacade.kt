package com.dradevio.easeim

import android.content.Context
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.dradevio.easeim.ui.RedPacketMessageHelper
import com.dradevio.easeim.ui.UuGrabMessageHelper
import com.dradevio.easeim.utils.MessageExtUtils
import com.dradevio.huanxin.HuanxinManager

/**
 * The app's side of the chat SDK: unread counts, sending the red packet messages, the listener for
 * incoming messages and the text shown for a message in notifications.
 */
object ChatFacade {
    private const val PREFS = "uu_chat_count"
    private const val GROUP_KEY = "group"

    @JvmStatic
    fun initSdk(context: Context) {
        HuanxinManager.init(context)
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getGroupCount(context: Context): Int = prefs(context).getInt(GROUP_KEY, 0)

    @JvmStatic
    fun setGroupCount(context: Context, count: Int) {
        prefs(context).edit().putInt(GROUP_KEY, count).apply()
    }

    @JvmStatic
    fun getConversationCount(context: Context, conversationId: String): Int =
        prefs(context).getInt("user_$conversationId", 0)

    @JvmStatic
    fun setConversationCount(context: Context, conversationId: String, count: Int) {
        prefs(context).edit().putInt("user_$conversationId", count).apply()
    }

    /** Tells the chat that the current user grabbed the packet packetId sent by packetUser. */
    @JvmStatic
    fun sendTextMessage(conversationId: String, packetUser: String, chatType: Int, packetId: String?) {
        send(UuGrabMessageHelper.createGrabMessage(conversationId, packetUser, chatType, packetId))
    }

    @JvmStatic
    fun sendPacketMessage(conversationId: String, pass: String, packetId: String, redBagType: Int, chatType: Int) {
        send(RedPacketMessageHelper.createRedPacketMessage(conversationId, pass, packetId, redBagType, chatType))
    }

    private fun send(message: EMMessage) {
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /** The groups the user is in, as the chat client's group manager loaded them at login. */
    @JvmStatic
    fun fetchJoinedGroups(callback: GroupResultCallback) {
        callback.onResult(true, EMClient.getInstance().groupManager().allGroups.map { it.groupId })
    }

    /**
     * Counts every incoming message as unread (group messages in one count, one-to-one messages per
     * sender) and reports it: event 2 for a group message, 1 otherwise.
     */
    @JvmStatic
    fun setEventListener(listener: ChatEventListener) {
        val client = EMClient.getInstance()
        client.chatManager().addMessageListener(object : EMMessageListener {
            override fun onMessageReceived(messages: MutableList<EMMessage>?) {
                val context = HuanxinManager.context ?: return
                messages?.forEach { message ->
                    val isGroup = message.chatType == EMMessage.ChatType.GroupChat
                    val id = if (isGroup) message.to else message.from
                    if (isGroup) {
                        setGroupCount(context, getGroupCount(context) + 1)
                    } else {
                        setConversationCount(context, id, getConversationCount(context, id) + 1)
                    }
                    listener.onChatEvent(if (isGroup) 2 else 1, id, if (isGroup) 2 else 1, describe(message))
                }
            }
        })
        client.addConnectionListener(object : EMConnectionListener {
            override fun onConnected() {
                listener.onChatStatus(1)
            }

            override fun onDisconnected(errorCode: Int) {
                listener.onChatStatus(0)
            }
        })
    }

    private fun describe(message: EMMessage): String {
        val body = message.body
        if (body is EMTextMessageBody) return body.message
        return when {
            RedPacketMessageHelper.isRedPacketMessage(message) -> formatMessage("custom", "", "MESSAGE_ATTR_IS_RED_PACKET")
            MessageExtUtils.isMessageType(message, "MESSAGE_GRAB") -> formatMessage("custom", "", "MESSAGE_GRAB")
            else -> formatMessage(message.type.name.lowercase(), "", "")
        }
    }

    /** Text of a message body (type as the chat server names it) for notifications. */
    @JvmStatic
    fun formatMessage(type: String?, msg: String?, customEvent: String?): String = when (type) {
        "txt" -> msg ?: ""
        "img", "image" -> "[图片]"
        "audio", "voice" -> "[语音]"
        "video" -> "[视频]"
        "loc", "location" -> "[位置]"
        "file" -> "[文件]"
        "custom" -> when (customEvent) {
            "MESSAGE_ATTR_IS_RED_PACKET" -> "[口令红包]"
            "MESSAGE_GRAB" -> "[红包领取]"
            else -> "[消息]"
        }
        else -> "[消息]"
    }
}
