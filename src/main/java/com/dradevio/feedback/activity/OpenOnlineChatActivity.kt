/*
 * Transparent launcher that asks for a feedback id through ProcessTaskLoader with a
 * FixedBodyRequest, then opens the feedback chat for that id. Both onCreate and onNewIntent call
 * requestChat, which cancels any pending request first. The callback opens the chat when the
 * response is valid and otherwise shows its message as a toast; it finishes in both cases.
 * Transitions are turned off on entry and on finish.
 */
package com.dradevio.feedback.activity

import android.content.Intent
import android.os.Bundle
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.FeedbackIdResponse
import com.dradevio.net.driver.FixedBodyRequest
import com.dradevio.net.driver.ProcessTaskLoader
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 应用内开启FeedbackChat页面时启动的透明Activity;
 */
@Route(path = "/worker/open_online_chat")
class OpenOnlineChatActivity : BaseTranslateActivity() {
    var chatRequest: ProcessTaskLoader? = null
    private fun requestChat() {
        cancelChatRequest()
        chatRequest = ProcessTaskLoader(this)
        // data is cast to FeedbackIdResponse only when isValid is true.
        chatRequest!!.enqueue(FixedBodyRequest()) { const ->
            if(const.isValid){
                openChat((const.data as FeedbackIdResponse).feedBackID)
            }else{
                AppUtils.showToast(this@OpenOnlineChatActivity,const.message)
            }
            finish()
        }

    }

    /**
     * Cancels the pending request but keeps the reference; requestChat replaces it next.
     */
    private fun cancelChatRequest() {
        if (chatRequest != null) {
            chatRequest!!.cancel()
        }
    }

    private fun openChat(feedbackId: String?) {
        // Opens the chat by feedback id, with an empty order id.
        ActivityLauncher.startActivity(
            this,
            IntentRouter.createFeedBackChat(this, feedbackId, "")
        )

    }

    override fun finish() {
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        requestChat()
    }

    override fun onDestroy() {
        cancelChatRequest()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        requestChat()
    }
}
