/*
 * Relays an incoming chat request without showing any screen of its own. The request's extras pick
 * between a one-to-one conversation (chatType 1, the default) and a group chat (any other value).
 * The activity then fetches whatever it still lacks from the backend: a conversation ID, a group
 * ID, or IM login credentials. It logs in to HuanxinManager when there is no session, and for
 * group chats it checks that the user has joined the group. Every path ends either by starting the
 * chat screen or by showing a toast, and then finish. The two request handles and the loading
 * dialog are fields so that onDestroy can cancel and dismiss them.
 */
package com.dradevio.hx.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alvirel.dialog.MessageDialog
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.easeim.ChatFacade
import com.dradevio.easeim.GroupResultCallback
import com.dradevio.easeim.LoginListener
import com.dradevio.easeim.chat.UuEaseChatBean
import com.dradevio.huanxin.HuanxinManager
import com.dradevio.net.driver.ClientConversationRequest
import com.dradevio.net.driver.DriverInfoLoader
import com.dradevio.net.driver.DriverStatusQueryTask
import com.dradevio.net.driver.DriverTokenResponse
import com.dradevio.net.driver.Request3129
import com.dradevio.net.driver.TokenWithClientResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * IM 分发中继 Activity（无界面）。
 *
 * 流程: 检查登录 → 登录 IM → 打开聊天页 → finish。
 */
@Route(path = "/huanxin/im_dispatch")
class IMDispatchActivity : BaseTranslateActivity() {

    /**
     * Passed to ClientConversationRequest to look up the conversation; it is not used for group
     * chats.
     */
    var clientId: String = ""

    /** 1 为会话聊天，2 为群聊 */
    var chatType: Int = 0

    /** 群组 ID，由群信息请求的回调填充 */
    var groupId: String = ""

    /** 会话聊天的会话 ID */
    var userConversationId: String = ""
    /**
     * Used as the chat nickname for one-to-one chats only.
     */
    var titleText: String = ""

    private var isReadOnly = false
    /**
     * Kept so that a repeated or destroyed request can be cancelled; each new request replaces it.
     */
    private var conversationRequest: DriverStatusQueryTask? = null
    private var groupRequest: DriverInfoLoader? = null
    private var loadingDialog: MessageDialog? = null

    override fun finish() {
        super.finish()
        // Turns off the exit animation so the relay never shows a transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the enter animation for the same reason as in finish.
        overridePendingTransition(0, 0)

        chatType = intent.getIntExtra("chatType", 1)
        // A missing extra becomes the text "null" here, because toString is called on a nullable
        // String.
        clientId = intent.getStringExtra("clientId").toString()
        titleText = intent.getStringExtra("title").toString()
        if (intent.hasExtra("userConversationId")) {
            userConversationId = intent.getStringExtra("userConversationId").toString()
        }
        isReadOnly = intent.getBooleanExtra("IsReadOnly", false)
        // Starts the asynchronous flow; every branch it reaches ends in finish.
        checkAndOpen()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelGroupRequest()
        cancelConversationRequest()
        dismissLoading()
    }

    // region 核心分发：判断是否需要后端登录 → 进入聊天页 → 结束本页

    /** 打开聊天页并结束本页；会话聊天时把会话 ID 作为结果返回。 */
    private fun openChat() {
        // For groups the chat target is groupId and the nickname is the current user's ID; for
        // conversations the target is userConversationId and the nickname is titleText.
        val toChatId: String
        val nickname: String
        if (chatType == 2) {
            toChatId = groupId
            nickname = BaseUserInfoAccessor.getUserId()
        } else {
            toChatId = userConversationId
            nickname = if (!TextUtils.isEmpty(titleText)) titleText else ""
        }
        ActivityLauncher.startActivity(this, IntentRouter.createDriverChat(
            this, UuEaseChatBean(nickname, nickname, toChatId, chatType), isReadOnly))
        // The conversation ID goes back to the caller only for chatType 1, and setResult must run
        // before finish for the caller to receive it.
        if (chatType == 1) {
            val sess = Intent()
            sess.putExtra("userConversationId", userConversationId)
            setResult(RESULT_OK, sess)
        }
        finish()
    }

    /**
     * 会话聊天：已登录且有会话 ID 时直接打开，否则先请求会话信息；群聊先请求群信息
     * */
    private fun checkAndOpen() {
        // A one-to-one chat skips the network only when a session already exists and the
        // conversation ID was passed in. Every other chatType goes through the group request.
        if(chatType == 1){
            if (!HuanxinManager.isLoggedIn() || TextUtils.isEmpty(userConversationId)) {
                requestConversationInfo()
            }else{
                openChat()
            }
        }else{
            requestGroupInfo()
        }
    }

    /**
     * Used by both request callbacks when there is no IM session; after a successful login the
     * flow continues to the same step it would take if already logged in.
     */
    private fun loginAndOpen(hxUsername: String, accessToken: String) {
        showLoading()
        HuanxinManager.login(application, hxUsername, accessToken, object : LoginListener {
            override fun onComplete(success: Boolean, code: Int, message: String?) {
                dismissLoading()
                if (success) {
                    if (chatType == 2) {
                        verifyGroup()
                    } else {
                        openChat()
                    }
                } else {
                    // A null message is joined as the text "null"; with message "timeout" and code
                    // 3 the toast reads "timeout(3)".
                    AppUtils.showToast(uuApplication, message + "(" + code + ")")
                    finish()
                }
            }
        })
    }

    // endregion

    // region 群组校验（校验通过后 [openChat]）

    private fun verifyGroup() {
        // groupId is set by requestGroupInfo, so an empty value means the backend sent no
        // IMGroupId.
        if (TextUtils.isEmpty(groupId)) {
            AppUtils.showToast(this, "")
            finish()
            return
        }
        queryGroupMembership()
    }

    /**
     * Opens the chat only if groupId matches one of the user's joined group IDs exactly; otherwise
     * it reports the page, shows a toast and finishes.
     */
    private fun queryGroupMembership() {
        showLoading()
        ChatFacade.fetchJoinedGroups(object : GroupResultCallback {
            override fun onResult(success: Boolean, groupIds: List<String>?) {
                dismissLoading()
                var joined = false
                if (success && groupIds != null) {
                    for (gId in groupIds) {
                        if (TextUtils.equals(gId, groupId)) {
                            joined = true
                            break
                        }
                    }
                }
                if (joined) {
                    openChat()
                } else {
                    if (success) {
                        AnalyticsUtil.reportPage(
                            uuApplication,
                            "" + groupId + "" + AppServices.getUserPriceRuleItem()
                        )

                        // A successful query with no groups at all gets a different toast from one
                        // where groups exist but none of them match.
                        if (groupIds == null || groupIds.isEmpty()) {
                            AppUtils.showToast(uuApplication, "")
                        } else {
                            AppUtils.showToast(uuApplication, "未查询到群组信息")
                        }
                    } else {
                        AppUtils.showToast(uuApplication, "")
                    }
                    finish()
                }
            }
        })
    }

    // endregion

    // region 接口请求

    private fun requestGroupInfo() {
        // Cancels any earlier group request before a new one replaces the handle.
        cancelGroupRequest()
        val callback = object : ResponseCallback<DriverTokenResponse> {
            override fun onResponse(response: ApiResponse<DriverTokenResponse>) {
                if (response.isValid) {
                    val bean = response.data.bean
                    // A null bean leaves groupId empty, and verifyGroup then finishes with a
                    // toast.
                    groupId = bean?.IMGroupId ?: ""
                    if (HuanxinManager.isLoggedIn()) {
                        if (chatType == 2) {
                            verifyGroup()
                        } else {
                            openChat()
                        }
                    } else {
                        // Missing credentials are passed as empty strings, so the login attempt
                        // itself decides whether they fail.
                        loginAndOpen(bean?.UserName ?: "", bean?.AccessToken ?: "")
                    }
                } else {
                    AppUtils.showToast(uuApplication, response.message)
                    finish()
                }
            }
        }
        groupRequest = DriverInfoLoader(this)
        groupRequest?.enqueue(Request3129(), callback)
    }

    private fun requestConversationInfo() {
        cancelConversationRequest()
        val callback = object : ResponseCallback<TokenWithClientResponse> {
            override fun onResponse(response: ApiResponse<TokenWithClientResponse>) {
                if (response.isValid) {
                    val tokenBean = response.data.bean
                    if (tokenBean != null) {
                        // This is stored before the login check, so openChat and the returned
                        // result both use the ID from the server.
                        userConversationId = tokenBean.ClientUserName ?: ""
                        if (HuanxinManager.isLoggedIn()) {
                            openChat()
                        } else if (!TextUtils.isEmpty(tokenBean.UserName) &&
                            !TextUtils.isEmpty(tokenBean.AccessToken)
                        ) {
                            loginAndOpen(tokenBean.UserName ?: "", tokenBean.AccessToken ?: "")
                        } else {
                            AppUtils.showToast(uuApplication, "请稍后重试聊天！")
                            finish()
                        }
                    } else {
                        AppUtils.showToast(uuApplication, "请稍后重试聊天")
                        finish()
                    }
                } else {
                    AppUtils.showToast(uuApplication, response.message)
                    finish()
                }
            }
        }
        conversationRequest = DriverStatusQueryTask(this)
        conversationRequest?.enqueue(
            ClientConversationRequest(clientId, userConversationId), callback)
    }

    // endregion

    private fun cancelGroupRequest() {
        // Safe to call before any request exists, because the handle starts out null.
        groupRequest?.cancel()
    }

    private fun cancelConversationRequest() {
        conversationRequest?.cancel()
    }

    private fun dismissLoading() {
        // Clears the reference after dismissing it, so a second call does nothing.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    private fun showLoading() {
        // Dismisses any dialog already open, so at most one loading dialog exists at a time.
        dismissLoading()
        loadingDialog = MessageDialog(this, "")
        // The dialog cannot be cancelled, so the user waits for the login or the membership query
        // to finish.
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.show()
    }
}
