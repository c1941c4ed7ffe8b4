/*
 * Holds a red packet row for the list with nothing beyond the EaseUI base holder;
 * UuRedPacketDelegate creates it.
 */
package com.dradevio.easeim.ui

import android.view.View
import com.hyphenate.easeui.interfaces.MessageListItemClickListener
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder

class UuRedPacketViewHolder(
    itemView: View,
    itemClickListener: MessageListItemClickListener?
) : EaseChatRowViewHolder(itemView, itemClickListener)
