/*
 * Draws a grab notice in the chat list. It inflates one layout for both sides, finds the bubble
 * and fills it from the message's ext map. The text is shown only to the two people involved: the
 * grabber, who sent the message, and the packet owner named under SENDER.
 */
package com.dradevio.easeim.ui

import android.content.Context
import android.text.TextUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.widget.chatrow.EaseChatRow
import com.dradevio.easeim.R
import com.dradevio.easeim.utils.MessageExtUtils

class UuGrabRow : EaseChatRow{
    private var bubbleView : UuGrabView? = null

    constructor(context: Context?, isSender: Boolean) : super(context, isSender)

    override fun onFindViewById() {
        bubbleView = findViewById(R.id.bubble)
    }

    override fun onInflateView() {
        inflater.inflate(R.layout.uu_ease_grab_left, this)
    }

    override fun onSetUpView() {
        val ext = MessageExtUtils.getExtMap(message)
        if (ext != null){
            val from = message.from
            val sender = ext["SENDER"]
            // Example: A grabs B's packet. On A's device isSender is true, and on B's device
            // SENDER equals the current user. On C's device neither holds, so the bubble is
            // hidden.
            if (isSender || TextUtils.equals(sender,EMClient.getInstance().currentUser)) {
                bubbleView?.visibility = VISIBLE
                val text = StringBuilder()
                // The first name is the grabber: a fixed pronoun for the local sender, otherwise
                // the nickname of message.from. The second is the packet owner: the pronoun when
                // the viewer owns it, otherwise SENDER's nickname.
                if (isSender) {
                    text.append("你")
                }else {
                    val user = EaseIM.getInstance().userProvider.getUser(from)
                    text.append(user.nickname)
                }
                text.append("领取了")
                if (!isSender) {
                    text.append("你")
                }else {
                    val user = EaseIM.getInstance().userProvider.getUser(sender)
                    text.append(user.nickname)
                }
                text.append("发的")
                bubbleView?.setGrabText(text.toString())
            } else {
                bubbleView?.visibility = GONE
            }
        }
    }


}
