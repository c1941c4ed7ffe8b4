package com.dradevio.easeim.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bubble of a password red packet: the password, its state text and, once opened, a link to the
 * packet's details.
 */
class UuRedPacketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val passwordView = TextView(context)
    private val descView = TextView(context)
    private val detailView = TextView(context).apply { text = "查看领取详情" }
    private var onDetailClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(passwordView)
        addView(descView)
        addView(detailView)
        detailView.setOnClickListener { onDetailClick?.invoke() }
    }

    fun setOnDetailClick(listener: () -> Unit) {
        onDetailClick = listener
    }

    /** showReceive: the packet is still unopened. */
    fun bind(password: String?, desc: String, showReceive: Boolean, isSender: Boolean) {
        gravity = if (isSender) Gravity.END else Gravity.START
        passwordView.text = password
        descView.text = desc
        detailView.visibility = if (showReceive) GONE else VISIBLE
    }
}
