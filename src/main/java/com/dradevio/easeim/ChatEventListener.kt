package com.dradevio.easeim

/**
 * Incoming chat messages and connection state for the app. event 1 is a one-to-one message from
 * id, event 2 a message of group id; type is the chat type.
 */
interface ChatEventListener {
    fun onChatEvent(event: Int, id: String?, type: Int, content: String?)

    fun onChatStatus(status: Int)
}
