/*
 * Creates and recognises the MESSAGE_GRAB custom message that records a red packet being grabbed.
 * Its ext map stores the packet owner under SENDER and the packet id under PacketID.
 */
package com.dradevio.easeim.ui

import com.hyphenate.chat.EMMessage
import com.dradevio.easeim.constant.ChatTypes
import com.dradevio.easeim.utils.MessageExtUtils

class UuGrabMessageHelper {

    companion object {
        fun createGrabMessage(
            conversationId: String,
            packetUser: String,
            chatType: Int,
            packetId: String?,
        ) : EMMessage {
            val ext = hashMapOf<String, String>()
            ext["SENDER"] = packetUser
            // A null packetId is stored as an empty string, because the ext map holds only
            // non-null strings.
            ext["PacketID"] = packetId ?: ""
            val message = MessageExtUtils.createCustomMessage(
                true,
                "MESSAGE_GRAB",
                ext,
                conversationId,
                ChatTypes.toChatType(chatType)
            )
            return message
        }

        fun isGrabMessage(message: EMMessage?) = MessageExtUtils.isMessageType(message, "MESSAGE_GRAB")
    }
}
