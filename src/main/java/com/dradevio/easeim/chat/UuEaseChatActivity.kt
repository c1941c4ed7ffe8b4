/*
 * Abstract chat screen that reads a UuEaseChatBean from the intent and closes if the bean is
 * missing or has no conversation id. Otherwise it builds the title bar and adds a
 * UuEaseChatFragment, registering itself as that fragment's listener. It also registers a profile
 * provider on the global EaseIM instance, which gives the logged-in account the customer info and
 * every other account the driver info. The companion's current conversation id is set in onResume
 * and cleared in onPause, so it names the conversation currently on screen. Subclasses handle the
 * title's right tap and use the protected helpers to send packet messages, refresh the list and
 * mark messages opened.
 */
package com.dradevio.easeim.chat

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alvirel.common.CommonUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.provider.EaseUserProfileProvider
import com.hyphenate.easeui.widget.EaseTitleBar
import com.dradevio.easeim.ChatFacade
import com.dradevio.easeim.R
import com.dradevio.easeim.utils.MessageExtUtils
import model.UserInfo

abstract class UuEaseChatActivity : AppCompatActivity(), ChatEventListener {

    /**
     * Held in the companion, so it is shared by every instance; the last screen to resume
     * overwrites it.
     */
    companion object ChatActivityCompanion{

        // Conversation shown in the foreground, null while the screen is paused
        private var currentConversationId: String? = null

        fun getCurrentConversationId(): String? = currentConversationId

        fun setCurrentConversationId(conversationId: String?) {
            currentConversationId = conversationId
        }
    }

    private var chatBean: UuEaseChatBean? = null

    private var titleBar: EaseTitleBar? = null

    private var chatFragment: UuEaseChatFragment? = null

    private var userProvider: EaseUserProfileProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatFacade.initSdk(this)
        setContentView(R.layout.uu_ease_chat_activity)
        initData()
        // initData may already have called finish(); stopping here keeps initView from reaching
        // chatBean!! with a null bean.
        if (isFinishing) return
        initView()
        initUserProvider()
    }

    private fun initData() {
        if (intent.hasExtra("UuEaseChatBean")) {
            chatBean = intent.getParcelableExtra("UuEaseChatBean")
        }
        // A null bean also has a null conversation id, so the toast below shows and finish() runs
        // again in that case too.
        if (chatBean == null) {
            finish()
        }
        if (TextUtils.isEmpty(chatBean?.conversationId)) {
            CommonUtils.showToast(this, "客户未注册IM", 0)
            finish()
        }
    }

    private fun initView() {
        titleBar = findViewById(R.id.title_bar_message)
        titleBar?.leftLayout?.setOnClickListener { v -> onBackClick(v) }
        // Chat type 2 is the group case throughout these classes: group icon here, red packet menu
        // item in the fragment, and group count reset in onDestroy.
        if (chatBean?.chatType == 2) {
            titleBar?.setRightImageResource(R.drawable.icon_im_group_more)
        }
        titleBar?.rightLayout?.setOnClickListener { v -> onRightClick(v) }
        titleBar?.setTitle(chatBean?.title)
        chatFragment = UuEaseChatFragment()
        chatFragment?.setChatEventListener(this)
        chatFragment?.apply {
            // The fragment's conversationId and chatType, which it uses for menu choice and
            // message search, come from these arguments.
            arguments = Bundle().apply {
                putString("conversationId", chatBean!!.conversationId)
                putInt("chatType", chatBean!!.chatType)
                putBoolean("isRoaming", true)
            }
        }
        val t = supportFragmentManager.beginTransaction()
        t.add(R.id.container, chatFragment!!)
        // commit() throws once state is saved, so the state-loss variant is used only in that
        // case.
        if (!supportFragmentManager.isStateSaved) {
            t.commit()
        } else {
            t.commitAllowingStateLoss()
        }
    }

    private fun initUserProvider() {
        // The provider is registered on the global EaseIM instance, registered again in onResume
        // and cleared in onDestroy while it is still the current one.
        val provider = EaseUserProfileProvider { tel -> buildEaseUser(tel) }
        userProvider = provider
        EaseIM.getInstance().setUserProvider(provider)
    }

    /**
     * A null tel becomes the empty account. If the account equals EMClient's current user it gets
     * customer info, otherwise driver info. With the defaults below, avatar is a drawable id
     * written as decimal text. A null result leaves avatar and nickname unset.
     */
    private fun buildEaseUser(tel: String?): EaseUser {
        val account = tel ?: ""
        val user = EaseUser(account)
        val userInfo = if (TextUtils.equals(account, EMClient.getInstance().currentUser)) {
            getCustomerInfo(account)
        } else {
            getDriverInfo(account)
        }
        userInfo?.let {
            user.setAvatar(it.avatar)
            user.setNickname(it.nickname)
        }
        return user
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRightClick(v: View) {
        onTitleRightClick()
    }

    abstract fun onTitleRightClick()

    override fun getCustomerInfo(userName: String): UserInfo? {
        // The avatar is the resource id as a decimal string, not a URL; subclasses may override
        // both lookups.
        val imgUrl = "${R.drawable.huanxin_icon_head_custor}"
        return UserInfo(userName, imgUrl)
    }

    override fun getDriverInfo(userName: String): UserInfo? {
        val imgUrl = "${R.drawable.huanxin_icon_head_driver}"
        return UserInfo(userName, imgUrl)
    }

    protected fun getChatBean(): UuEaseChatBean? = chatBean

    override fun onDestroy() {
        // Unread counts are reset to 0 on leaving: the group count for type 2, otherwise the count
        // for this conversation.
        chatBean?.let { bean ->
            if (bean.chatType == 2) {
                ChatFacade.setGroupCount(this, 0)
            } else {
                ChatFacade.setConversationCount(this, bean.conversationId, 0)
            }
        }
        // The identity check keeps this screen from clearing a provider that another chat screen
        // registered after it.
        if (userProvider != null && EaseIM.getInstance().getUserProvider() === userProvider) {
            EaseIM.getInstance().setUserProvider(null)
        }
        super.onDestroy()
    }

    override fun onPause() {
        currentConversationId = null
        super.onPause()
    }

    override fun onResume() {
        currentConversationId = chatBean?.conversationId
        // Re-registering restores this screen's provider if another screen replaced it while this
        // one was in the background.
        userProvider?.let { EaseIM.getInstance().setUserProvider(it) }
        super.onResume()
    }

    protected fun refreshMessageList() {
        chatFragment?.chatLayout?.chatMessageListLayout?.refreshToLatest()
    }

    /**
     * Nothing happens if the message is not in local storage. packetId stays null when the ext map
     * or its PacketID is absent. The text goes to this conversation, addressed with the original
     * sender.
     */
    protected fun onPacketMessageClick(messageId: String) {
        EMClient.getInstance().chatManager().getMessage(messageId)?.let { message ->
            val from = message.from
            var packetId: String? = null
            MessageExtUtils.getExtMap(message)?.let {
                packetId = it["PacketID"]
            }
            chatBean?.let {
                ChatFacade.sendTextMessage(
                    it.conversationId, from, it.chatType, packetId
                )
            }
        }
    }

    /**
     * Sends the packet password message on this screen's conversation, using its chat type.
     */
    protected fun reportPacketPassword(pass: String, packetId: String, messageType: Int) {
        chatBean?.let {
            ChatFacade.sendPacketMessage(
                it.conversationId, pass, packetId, messageType, it.chatType
            )
        }
    }

    protected fun setChatBean(value: UuEaseChatBean?) {
        chatBean = value
    }

    protected fun markMessageOpened(messageId: String) {
        // Sets OpenState to "2". The fragment only fills the password for state "1", so a later
        // tap on this bubble raises an open request instead.
        MessageExtUtils.updateExt(messageId, "OpenState", "2")
    }
}
