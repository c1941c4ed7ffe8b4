/*
 * Fills an order detail section from one OrderModel: a goods category label, a list of address
 * rows, a notes block, a tips group, a special note and a row of call actions. The layout is
 * inflated once in init, and its child views are cached in fields. bindOrder then shows, hides or
 * refills each part, and it can be called again because the address rows are cleared before they
 * are rebuilt. Navigation clicks from address rows pass through one shared forwarder to whatever
 * listener is set. Call clicks go to the presenter, which is released when the view leaves the
 * window.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.view.ImageNoteView
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.baseorder.view.OrderCallView
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R

class OrderDetailBaseInfoView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var indentUuCodeView: TextView? = null
    private var addressContainer: LinearLayout? = null
    private var noteContainer: LinearLayout? = null
    private var normalNoteView: NormalNoteTextView? = null
    private var imageNoteView: ImageNoteView? = null
    private var notesGroup: NotesViewGroup? = null
    private var specialNoteView: TextView? = null
    private var orderCallView: OrderCallView? = null
    private var callHelper: OrderCallPresenter? = null
    private var navClickListener: OrderDetailAddressSubView.OnNavClickListener? = null

    // Shared by all address sub views; forwards navigation clicks to the outer listener
    private val navClickForwarder = object : OrderDetailAddressSubView.OnNavClickListener {
        override fun onNavClick(type: Int, model: OrderModel?) {
            // The listener field is read at click time, so a listener set after bindOrder still
            // gets clicks from rows that already exist; with no listener set, the click is
            // dropped.
            navClickListener?.onNavClick(type, model)
        }
    }

    init {
        initViews(context)
    }

    private fun onCallItemClick(type: Int) {
        callHelper?.onCallClick(type)
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        // The presenter is created in init, before bindOrder can run, and bindOrder relies on this
        // when it dereferences callHelper with !!.
        callHelper = OrderCallPresenter(context)
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_base_info, this)
        indentUuCodeView = findViewById(R.id.tv_indent_uu_code)
        addressContainer = findViewById(R.id.ll_address)
        noteContainer = findViewById(R.id.ll_note_view)
        normalNoteView = findViewById(R.id.normal_note)
        imageNoteView = findViewById(R.id.order_image_note)
        notesGroup = findViewById(R.id.classify_viewgroup)
        specialNoteView = findViewById(R.id.special_note)
        orderCallView = findViewById(R.id.order_call_view)
    }

    fun setOnNavClickListener(listener: OrderDetailAddressSubView.OnNavClickListener?) {
        navClickListener = listener
    }

    fun bindOrder(mOrderModel: OrderModel) {
        // The category label is hidden when goodsCategory is null or empty, so a stale value from
        // an earlier bind does not remain visible.
        if (!TextUtils.isEmpty(mOrderModel.goodsCategory)) {
            indentUuCodeView?.visibility = VISIBLE
            indentUuCodeView?.text = mOrderModel.goodsCategory
        } else {
            indentUuCodeView?.visibility = GONE
        }
        addressContainer?.let { container ->
            container.removeAllViews()
            val sub1 = OrderDetailAddressSubView.create(context, 1, mOrderModel)
            sub1.setOnNavClickListener(navClickForwarder)
            container.addView(sub1)
            val sub2 = OrderDetailAddressSubView.create(context, 2, mOrderModel)
            sub2.setOnNavClickListener(navClickForwarder)
            container.addView(sub2)
            if (OrderTypeJudge.isType18Alt(mOrderModel.payStatus)) {
                val sub3 = OrderDetailAddressSubView.create(context, 3, mOrderModel)
                sub3.setOnNavClickListener(navClickForwarder)
                container.addView(sub3)
            }
        }
        // The notes block is hidden only when there is no note text and no photos; either one on
        // its own shows the block and binds both note views.
        if (TextUtils.isEmpty(mOrderModel.noteText) && mOrderModel.photos.isEmpty()) {
            noteContainer?.visibility = GONE
        } else {
            noteContainer?.visibility = VISIBLE
            normalNoteView?.bindModel(mOrderModel)
            imageNoteView?.bindOrder(mOrderModel, 5)
        }
        if (mOrderModel.tips.isEmpty()) {
            notesGroup?.visibility = GONE
        } else {
            notesGroup?.visibility = VISIBLE
            notesGroup?.setTips(mOrderModel.tips)
        }
        if (TextUtils.isEmpty(mOrderModel.icon)) {
            specialNoteView?.visibility = GONE
        } else {
            specialNoteView?.visibility = VISIBLE
            specialNoteView?.text = mOrderModel.icon
        }
        // Items come from the presenter for this order, and each item click passes its type back
        // through onCallItemClick to the same presenter.
        val items = callHelper!!.buildCallItems(mOrderModel)
        orderCallView?.setItems(
            items,
            object : OrderCallView.ItemClickListener {
                override fun onItemClick(type: Int) {
                    onCallItemClick(type)
                }
            },
            resources.getColor(R.color.bg_Line_DDDDDD)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the presenter when the view leaves the window; the field itself is not cleared.
        callHelper?.release()
    }
}
