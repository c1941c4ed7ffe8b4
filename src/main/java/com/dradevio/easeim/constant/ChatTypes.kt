package com.dradevio.easeim.constant

import com.hyphenate.chat.EMMessage

/** The app's chat types: 1 one-to-one, 2 group. */
object ChatTypes {
    const val SINGLE = 1
    const val GROUP = 2

    @JvmStatic
    fun toChatType(chatType: Int): EMMessage.ChatType =
        if (chatType == GROUP) EMMessage.ChatType.GroupChat else EMMessage.ChatType.Chat
}
