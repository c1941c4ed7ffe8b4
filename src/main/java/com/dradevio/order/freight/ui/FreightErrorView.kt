/*
 * An error panel with an app bar and a retry tip, shown or hidden through showError. App bar
 * clicks and retries both go to one ItemClickListener. App bar positions are passed through as
 * they come, and a retry is reported as position 1, so the listener sees a retry and an app bar
 * click at position 1 the same way.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.freight.order.ui.FreightAppBar
import com.dradevio.order.freight.R

@StabilityInferred(parameters = 0)
class FreightErrorView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    OrderErrorTipView.OnRetryListener {
    private var appBar: FreightAppBar? = null
    private var errorTipView: OrderErrorTipView? = null
    private var itemClickListener: ItemClickListener? = null

    /**
     * The layout must be inflated into this view before the findViewById lookups run. The null
     * checks cover a layout that lacks those ids.
     */
    init {
        val inflate = LayoutInflater.from(context)
        inflate.inflate(R.layout.freight_order_error, this)
        appBar = findViewById(R.id.app_bar)
        if (appBar != null) {
            appBar?.setOnAppBarClickListener { postion ->
                this@FreightErrorView.itemClickListener?.onItemClick(postion)
            }
        }
        errorTipView = findViewById(R.id.load_fail)
        if (errorTipView != null) {
            errorTipView?.setRetryListener(this)
        }
    }

    override fun onRetry() {
        itemClickListener?.onItemClick(1)
    }

    /**
     * Hiding uses GONE, so the panel takes no space. The message is only updated when the panel is
     * shown.
     */
    fun showError(msg: String, visible: Boolean) {
        if (visible) {
            this.setVisibility(View.VISIBLE)
            errorTipView?.setErrorMsg(msg)
        } else {
            this.setVisibility(View.GONE)
        }
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
