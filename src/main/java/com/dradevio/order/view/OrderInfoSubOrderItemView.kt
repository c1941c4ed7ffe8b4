/*
 * Renders one sub-order as a vertical card built from a tips row, an address view, a normal note,
 * a group of extra notes and a special-note label. All child views are found once in initView.
 * update then pushes the same MultOrder into each of them and toggles the two optional sections. A
 * null order leaves every child as it was.
 */
package com.dradevio.order.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.MultOrder
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.freight.R
import com.dradevio.orderspeaker.view.SpeakOrderAddressView

class OrderInfoSubOrderItemView(
    context: Context
) : LinearLayout(context) {

    private var tipsView: MultOrderTipsSpeakView? = null
    private var addressView: SpeakOrderAddressView? = null
    private var noteView: NormalNoteTextView? = null
    private var notesGroup: NotesViewGroup? = null
    private var specialNoteView: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.speak_sub_order_item, this)
        // Set after inflation so the inflated children stack top to bottom.
        orientation = VERTICAL
        tipsView = findViewById(R.id.mult_order_tips)
        addressView = findViewById(R.id.sub_order_info_address)
        notesGroup = findViewById(R.id.order_extra_notes)
        noteView = findViewById(R.id.normal_note)
        specialNoteView = findViewById(com.dradevio.hx.R.id.special_note)
    }

    fun update(order: MultOrder?) {
        if (order == null) {
            return
        }
        // The tips row is bound with the sub-order flag, so it shows 子单 and never the start time.
        tipsView!!.bindMultOrder(order)
        addressView!!.bindMultOrder(order)
        noteView!!.bindModel(order)
        // An empty tips list hides the whole group and skips setTips, so the group keeps whatever
        // tips it was last given.
        if (order.tips.isEmpty()) {
            notesGroup!!.visibility = GONE
        } else {
            notesGroup!!.visibility = VISIBLE
            notesGroup!!.setTips(order.tips)
        }
        // The icon string itself is the text of the special note. An empty or null icon hides the
        // label.
        if (TextUtils.isEmpty(order.icon)) {
            specialNoteView!!.visibility = GONE
        } else {
            specialNoteView!!.visibility = VISIBLE
            specialNoteView!!.text = order.icon
        }
    }
}
