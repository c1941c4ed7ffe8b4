/*
 * Chat fragment that shows no default item menu and uses a grey list background. It rebuilds the
 * extend menu with picture, camera and location items, and adds a red packet item only in type 2
 * chats. Taps on red packet, detail and grab bubbles are routed by the ext map to the listener.
 * After a text message is sent successfully in a type 2 chat, it scans the conversation on the IO
 * thread, newest first, for an unopened red packet whose password equals the text. The first match
 * is reported on the UI thread. Every event goes through the listener set by the host; with no
 * listener set, none is forwarded.
 */
package com.dradevio.easeim.chat

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alvirel.common.CommonUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.manager.EaseThreadManager
import com.dradevio.easeim.R
import com.dradevio.easeim.ui.RedPacketMessageHelper
import com.dradevio.easeim.utils.MessageExtUtils

class UuEaseChatFragment : UuEaseChatPhotoFragment() {

    private var listener: ChatEventListener? = null

    override fun initData() {
        super.initData()
        // Replaces whatever extend items the base registered with this fixed set.
        registerExtendMenuItems()
    }

    override fun initView() {
        super.initView()
        chatLayout.showItemDefaultMenu(false)
        chatLayout.chatMessageListLayout.setBackgroundColor(ContextCompat.getColor(
            mContext, R.color.uu_ease_gray
        ))
    }

    fun setChatEventListener(listener: ChatEventListener?) {
        this.listener = listener
    }

    /**
     * Packet handling happens before the base handling, and the result is always the base's return
     * value.
     */
    override fun onBubbleClick(message: EMMessage?): Boolean {
        if (RedPacketMessageHelper.isRedPacketMessage(message)) {
            MessageExtUtils.getExtMap(message)?.let { extMap ->
                if (TextUtils.equals(extMap["OpenState"], "1")) {
                    // OpenState "1" means the password is still to be sent. It goes into the input
                    // box with the cursor at the end, and the toast asks the user to send it.
                    val editText = chatLayout?.chatInputMenu
                        ?.primaryMenu?.editText
                    editText?.apply {
                        setText(extMap["Password"])
                        setSelection(length())
                        CommonUtils.showToast(
                            mContext.applicationContext, "已将口令填充到输入框,请发送口令", 0
                        )
                    }
                } else {
                    // Any other OpenState, including a missing one, asks the host to open the
                    // packet with the raw ext strings, each of which may be null.
                    listener?.onPacketOpenRequest(
                        extMap["PacketID"],
                        extMap["Password"],
                        extMap["MessageType"]
                    )
                }
            }
        } else if (RedPacketMessageHelper.isDetailMessage(message)) {
            val map = MessageExtUtils.getExtMap(message)
            map?.let {packetMap->
                listener?.onPacketResultClick(packetMap["PacketID"])
            }
        } else if (RedPacketMessageHelper.isGrabMessage(message)) {
            val map = MessageExtUtils.getExtMap(message)
            map?.let { packetMap ->
                listener?.onPacketRecordClick(packetMap["PacketID"])
            }
        }
        return super.onBubbleClick(message)
    }

    private fun registerExtendMenuItems() {
        val extendMenu = chatLayout.chatInputMenu.chatExtendMenu
        // Clearing first ensures only the items below appear, in this order.
        extendMenu.clear()
        extendMenu.registerMenuItem(
            R.string.attach_picture, R.drawable.ease_chat_image_selector,
            R.id.extend_item_picture
        )
        extendMenu.registerMenuItem(
            R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector,
            R.id.extend_item_take_picture
        )
        extendMenu.registerMenuItem(
            R.string.attach_location, R.drawable.ease_chat_location_selector,
            R.id.extend_item_location
        )
        if (chatType == 2) {
            extendMenu.registerMenuItem(
                R.string.uu_attach_red_packet, R.drawable.icon_im_red_package,
                R.id.extend_item_red_package
            )
        }
    }

    override fun onChatExtendMenuItemClick(view: View?, id: Int) {
        // Only the red packet item goes to the listener; the picture, camera and location items
        // keep the base behaviour.
        if (id == R.id.extend_item_red_package) {
            listener?.onRedPacketMenuClick()
        } else {
            super.onChatExtendMenuItemClick(view, id)
        }
    }

    // Searches the conversation, newest first, for a red packet whose password equals the sent text
    private fun findPasswordMessage(packetPassword: String?) {
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        val messages = conversation.allMessages
        // Walks from the last index down to 0. With 3 messages it checks 2, 1, 0, so the newest
        // match wins; an empty conversation skips the loop.
        for (i in messages.size - 1 downTo 0) {
            val message = messages[i]
            if (RedPacketMessageHelper.isRedPacketMessage(message)) {
                MessageExtUtils.getExtMap(message)?.let {extMap->
                    if (TextUtils.equals(extMap["OpenState"], "1") &&
                        TextUtils.equals(extMap["Password"], packetPassword)){
                        // The search runs on the IO thread, so the listener callback is posted to
                        // the UI thread. The return ensures only one packet is reported.
                        runOnUiThread {
                            notifyPasswordFound(extMap,message)
                        }
                        return
                    }
                }
            }
        }
    }

    private fun notifyPasswordFound(extMap: Map<String, String>, message: EMMessage) {
        listener?.onPasswordAutoFill(
            extMap["PacketID"], extMap["Password"], message.msgId
        )
    }

    private fun processTextMessage(messageText: String?) {
        findPasswordMessage(messageText)
    }

    override fun onChatSuccess(message: EMMessage?) {
        super.onChatSuccess(message)
        // Only successful text messages in type 2 chats are checked. Other body types, and a null
        // message, skip the search.
        if (chatType == 2 && message!=null
            && message.type === EMMessage.Type.TXT ) {
            val body = message.body
            if (body is EMTextMessageBody) {
                val messageText = body.message
                // Scanning all messages is kept off the thread that delivered the success
                // callback.
                EaseThreadManager.getInstance().runOnIOThread { processTextMessage(messageText) }
            }
        }
    }

    override fun onUrlClick(url: String?): Boolean {
        // When a listener is set, its return value decides whether the click was handled, and the
        // base is never asked.
        return if (listener != null) {
            listener!!.onUrlClick(url)
        } else super.onUrlClick(url)
    }

}
