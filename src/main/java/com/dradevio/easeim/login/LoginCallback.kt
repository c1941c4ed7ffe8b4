/*
 * Receives the chat SDK's login result, which may arrive off the main thread, and passes it to a
 * LoginListener on the main looper. onSuccess and onError only record the error and post a
 * message. The handler then marks the SDK ready on success and calls the listener. It clears the
 * listener so the result is reported at most once.
 */
package com.dradevio.easeim.login

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dradevio.easeim.ChatSdkManager
import com.dradevio.easeim.LoginListener

class LoginCallback(
    var listener: LoginListener?,
    val loginType: Int
) : EMCallBack {
    /**
     * onError writes this before posting the failure message, so the handler reports the most
     * recent error code and text.
     */
    var errorCode = 0
    var errorDescription: String? = null
    override fun onSuccess() {
        // Only loginType 0 loads the stored conversations and groups. The same test later picks
        // the flag passed to markSdkReady.
        if (loginType == 0) {
            EMClient.getInstance().chatManager().loadAllConversations()
            EMClient.getInstance().groupManager().loadAllGroups()
        }
        handler?.sendEmptyMessage(MSG_LOGIN_SUCCESS)
    }

    override fun onError(code: Int, error: String?) {
        errorCode = code
        errorDescription = error
        // Code 200 is handled the same as a successful login
        if (200 == code) {
            handler?.sendEmptyMessage(MSG_LOGIN_SUCCESS)
        } else {
            handler?.sendEmptyMessage(MSG_LOGIN_FAILURE)
        }
    }

    override fun onProgress(progress: Int, status: String?) {}
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what){
                MSG_LOGIN_SUCCESS -> {
                    ChatSdkManager.markSdkReady(loginType == 0)
                    listener?.onComplete(true, 0, null)
                    // Clearing the listener makes the callback one-shot: any later message still
                    // reaches the handler but calls no listener.
                    listener = null
                }
                MSG_LOGIN_FAILURE -> {
                    listener?.onComplete(false, errorCode, errorDescription)
                    listener = null
                }
            }
        }
    }

    companion object {
        private const val MSG_LOGIN_SUCCESS = 0x1
        private const val MSG_LOGIN_FAILURE = 0x2
    }

}
