/*
 * A small dialog shows one action row whose label and tag depend on the order type, and it reports
 * a tap on that row to an ActionListener. setupItems stores FEEDBACK_ACTION or SERVICE_ACTION in
 * the row's tag, and handleItemClick reads that tag back to choose the callback, so the two must
 * stay in step.
 */
package com.dradevio.homeorder.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.homeorder.R

class OrderActionDialog constructor(activity: Activity?, private val orderModel: OrderModel?) :
    BaseAppDialog(activity) {

    private var itemOneView: TextView? = null

    /**
     * This is set after construction; a tap while it is null only dismisses the dialog.
     */
    var actionListener: ActionListener? = null

    init {
        setContentView(R.layout.dialog_home_order)
        setCanceledOnTouchOutside(true)
        mContext = activity
        initWindow()

        setupItems()
    }

    private fun setupItems() {
        itemOneView = findViewById(R.id.tv_item_one)
        itemOneView?.let { view ->
            view.setOnClickListener { view ->
                onItemOneClicked(this, view)
            }
        }

        // With a null orderModel the row keeps its layout text and gets no tag.
        orderModel?.let {
            // Order type 10 gets feedback; every other type gets online service.
            if (it.orderType == 10) {
                itemOneView?.text = "订单反馈"
                itemOneView?.tag = FEEDBACK_ACTION
            } else {
                itemOneView?.text = "在线客服"
                itemOneView?.tag = SERVICE_ACTION
            }
        }
    }

    private fun onItemOneClicked(dialog: OrderActionDialog, view: View) {
        dialog.handleItemClick(view)
    }

    private fun handleItemClick(view: View) {
        // The dialog is dismissed before the listener runs, so callbacks see it already closed.
        dismiss()
        actionListener?.let {
            // The cast relies on the Int tag written in setupItems.
            val action = view.tag as Int
            if (FEEDBACK_ACTION == action) {
                it.onFeedback()
            } else if (SERVICE_ACTION == action) {
                it.onOnlineService()
            }
        }
    }

    override fun onInitWindow(window: Window) {
        window.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Combining TOP with END pins the window to the top corner on the layout's end side.
            setGravity(Gravity.TOP or Gravity.END)
        }
    }

    companion object {
        const val FEEDBACK_ACTION = 1
        const val SERVICE_ACTION = 2
    }

    interface ActionListener {
        fun onFeedback()

        fun onOnlineService()
    }
}
