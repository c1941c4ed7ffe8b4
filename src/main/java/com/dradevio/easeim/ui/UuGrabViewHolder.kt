/*
 * Holds a grab-notice row for the list with nothing beyond the EaseUI base holder; UuGrabDelegate
 * creates it.
 */
package com.dradevio.easeim.ui

import android.view.View
import com.hyphenate.easeui.interfaces.MessageListItemClickListener
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder

class UuGrabViewHolder(
    item: View,
    itemClickListener: MessageListItemClickListener?
) : EaseChatRowViewHolder(item, itemClickListener)
