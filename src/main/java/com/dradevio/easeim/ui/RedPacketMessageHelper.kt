/*
 * Builds and recognises the custom chat messages for a password red packet and for its detail
 * view. All fields are kept in the message's string ext map through MessageExtUtils.
 * createDetailMessage copies an existing packet's map into a new message of the detail type, so
 * both kinds carry the same keys.
 */
package com.dradevio.easeim.ui

import com.hyphenate.chat.EMMessage
import com.dradevio.easeim.constant.ChatTypes
import com.dradevio.easeim.constant.RedBagTypes
import com.dradevio.easeim.utils.MessageExtUtils

class RedPacketMessageHelper {
    companion object {
        fun isRedPacketMessage(message: EMMessage?) = MessageExtUtils.isMessageType(message, "MESSAGE_ATTR_IS_RED_PACKET")

        fun createRedPacketMessage(
            conversationId: String,
            pass: String,
            packetId: String,
            redBagType: Int,
            chatType: Int
        ): EMMessage {
            val ext = hashMapOf<String, String>()
            ext["Password"] = pass
            ext["PacketID"] = packetId
            // New packets start with OpenState "1", which UuRedPacketRow reads as not yet opened
            // and shows as receivable.
            ext["OpenState"] = "1"
            ext["MessageType"] = RedBagTypes.toTypeName(redBagType)
            val message = MessageExtUtils.createCustomMessage(
                true,
                "MESSAGE_ATTR_IS_RED_PACKET",
                ext,
                conversationId,
                ChatTypes.toChatType(chatType)
            )
            return message
        }

        fun createDetailMessage(message: EMMessage, isSender: Boolean): EMMessage? {
            val ext = MessageExtUtils.getExtMap(message)
            // If the message has no ext map, no detail message is built and null is returned.
            if (ext != null) {
                val detailMessage = MessageExtUtils.createCustomMessage(
                    isSender,
                    "MESSAGE_ATTR_PACKET_DETAIL",
                    ext,
                    message.to,
                    message.chatType
                )
                return detailMessage
            }
            return null
        }

        fun isDetailMessage(message: EMMessage?) = MessageExtUtils.isMessageType(message, "MESSAGE_ATTR_PACKET_DETAIL")

        fun isGrabMessage(message: EMMessage?) = MessageExtUtils.isMessageType(message, "MESSAGE_GRAB")
    }
}
