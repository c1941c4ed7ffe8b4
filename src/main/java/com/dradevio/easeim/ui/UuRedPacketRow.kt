/*
 * Draws a password red packet bubble, with a right-hand layout for sent messages and a left-hand
 * one for received ones. onSetUpView reads Password and OpenState from the ext map and binds them
 * with a status text. Tapping the detail area builds a detail message and hands it to the list's
 * bubble click listener.
 */
package com.dradevio.easeim.ui

import android.content.Context
import android.text.TextUtils
import com.hyphenate.easeui.widget.chatrow.EaseChatRow
import com.dradevio.easeim.R
import com.dradevio.easeim.utils.MessageExtUtils

class UuRedPacketRow : EaseChatRow{
    private var bubbleView : UuRedPacketView? = null


    constructor(context: Context?, isSender: Boolean) : super(context, isSender)

    override fun onFindViewById() {
        bubbleView = findViewById(R.id.bubble)
        // The click handler is attached once, and it reads row.message only when clicked, so it
        // uses the message the row shows at that time.
        bubbleView?.let {
            it.setOnDetailClick {
                handleDetailClick(this)
            }
        }

    }

    override fun onInflateView() {
        inflater.inflate(if (isSender) R.layout.uu_ease_item_red_right else R.layout.uu_ease_item_red_left, this)
    }

    override fun onSetUpView() {
        val ext = MessageExtUtils.getExtMap(message)
        if (ext != null) {
            val password = ext["Password"]
            val openState = ext["OpenState"]
            var desc : String
            // Only the exact string "1" counts as unopened; a missing key or any other value shows
            // the opened text.
            val showReceive = TextUtils.equals("1",openState)
            if (showReceive) {
                desc = "口令红包"
            }else {
                desc = "口令红包已拆开"
            }
            bubbleView?.bind(password, desc, showReceive, isSender)
        }
    }

    private fun handleDetailClick(row : UuRedPacketRow) {
        val detailMessage = RedPacketMessageHelper.createDetailMessage(row.message, row.isSender)
        row.itemClickListener.onBubbleClick(detailMessage)
    }
}
