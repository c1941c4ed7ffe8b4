package com.dradevio.huanxin

import android.content.Context
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager
import com.dradevio.easeim.ChatSdkManager
import com.dradevio.easeim.LoginListener
import com.dradevio.easeim.login.LoginCallback
import com.dradevio.easeim.ui.UuGrabDelegate
import com.dradevio.easeim.ui.UuRedPacketDelegate

/**
 * Start, login and logout of the chat SDK, and the conversations the app reads directly.
 */
object HuanxinManager {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        if (this.context != null) return
        this.context = context.applicationContext
        // The chat's message list shows red packets and grab notices with their own rows.
        EaseMessageTypeSetManager.getInstance()
            .addMessageType(UuRedPacketDelegate::class.java)
            .addMessageType(UuGrabDelegate::class.java)
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = EMClient.getInstance().isLoggedInBefore

    @JvmStatic
    fun login(context: Context, userName: String, token: String, listener: LoginListener) {
        init(context)
        EMClient.getInstance().login(userName, token, LoginCallback(listener, 0))
    }

    /** Ends the chat session (called on logout); the listener hears whether it went through. */
    @JvmStatic
    fun connect(context: Context, listener: LoginListener) {
        init(context)
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                ChatSdkManager.reset()
                listener.onComplete(true, 0, null)
            }

            override fun onError(code: Int, error: String?) {
                listener.onComplete(false, code, error)
            }

            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    /** Loads the one-to-one conversation, creating it when the push is its first message. */
    @JvmStatic
    fun startChat(context: Context, conversationId: String) {
        init(context)
        EMClient.getInstance().chatManager()
            .getConversation(conversationId, true)
    }

    @JvmStatic
    fun getConversationUnreadCount(context: Context, conversationId: String): Int {
        init(context)
        return EMClient.getInstance().chatManager().getConversation(conversationId)?.unreadMsgCount ?: 0
    }

    @JvmStatic
    fun deleteConversation(conversationId: String) {
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId) ?: return
        conversation.allMessages.forEach { conversation.removeMessage(it.msgId) }
    }
}
