/*
 * Adds red packet messages to the EaseUI message list. isForViewType accepts the messages that
 * RedPacketMessageHelper identifies as red packets. getEaseChatRow builds a UuRedPacketRow for the
 * sender or receiver side, and createViewHolder wraps it in a UuRedPacketViewHolder.
 */
package com.dradevio.easeim.ui

import android.view.View
import android.view.ViewGroup
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate
import com.hyphenate.easeui.interfaces.MessageListItemClickListener
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder
import com.hyphenate.easeui.widget.chatrow.EaseChatRow

class UuRedPacketDelegate : EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder>() {

    override fun createViewHolder(
        view: View,
        itemClickListener: MessageListItemClickListener?
    ): EaseChatRowViewHolder {
        return UuRedPacketViewHolder(view, itemClickListener)
    }

    override fun getEaseChatRow(parent: ViewGroup?, isSender: Boolean): EaseChatRow {
        return UuRedPacketRow(parent?.context, isSender)
    }

    override fun isForViewType(item: EMMessage?, position: Int): Boolean {
        return RedPacketMessageHelper.isRedPacketMessage(item)
    }
}
