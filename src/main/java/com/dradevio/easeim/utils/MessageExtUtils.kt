package com.dradevio.easeim.utils

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage

/**
 * The app's own messages (red packets, grab notices) are custom messages: the event names the
 * kind, the params hold its fields.
 */
object MessageExtUtils {
    @JvmStatic
    fun isMessageType(message: EMMessage?, type: String): Boolean {
        val body = message?.body as? EMCustomMessageBody ?: return false
        return body.event() == type
    }

    @JvmStatic
    fun getExtMap(message: EMMessage?): Map<String, String>? =
        (message?.body as? EMCustomMessageBody)?.params

    @JvmStatic
    fun createCustomMessage(
        isSender: Boolean,
        type: String,
        ext: Map<String, String>,
        to: String?,
        chatType: EMMessage.ChatType
    ): EMMessage {
        val message = if (isSender) {
            EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        } else {
            EMMessage.createReceiveMessage(EMMessage.Type.CUSTOM)
        }
        val body = EMCustomMessageBody(type)
        body.params = HashMap(ext)
        message.addBody(body)
        message.to = to
        message.chatType = chatType
        return message
    }

    /** Changes one field of a stored message. */
    @JvmStatic
    fun updateExt(messageId: String, key: String, value: String) {
        val message = EMClient.getInstance().chatManager().getMessage(messageId) ?: return
        val body = message.body as? EMCustomMessageBody ?: return
        body.params = HashMap(body.params ?: emptyMap()).apply { put(key, value) }
        EMClient.getInstance().chatManager().updateMessage(message)
    }
}
