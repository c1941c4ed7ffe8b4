/*
 * Draws the header of a real-time order card: a close button, a logo, and a background chosen by
 * MapIconUtils from the order. A tap on the close view is forwarded to the listener set with
 * setOnCloseClickListener, and the header itself is registered as that view's click handler.
 * update sets the close button's visibility and the logo's drawable, size and centering rules from
 * the order. Because the same views and layout params are reused, each call changes them to match
 * the order passed in.
 */
package com.dradevio.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.MapIconUtils
import com.dradevio.freight.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker

class RealTimeOrderHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {

    private var closeView: View? = null
    private var logoView: View? = null
    private var closeListener: OnClickListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.real_time_order_head, this)
        bindViews()
    }

    private fun bindViews() {
        closeView = findViewById(com.dradevio.hx.R.id.close)
        closeView?.setOnClickListener(this)
        logoView = findViewById(R.id.uu_logo)
    }

    override fun onClick(v: View) {
        // Only the close view is registered with this handler, and the check makes sure no other
        // view's click reaches closeListener.
        if (v == closeView) {
            closeListener?.onClick(v)
        }
    }

    /**
     * Passing null stops forwarding; closing then does nothing.
     */
    fun setOnCloseClickListener(listener: OnClickListener?) {
        closeListener = listener
    }

    fun update(orderModel: OrderModel) {
        val sort =
            orderModel.sortOrder
        if (OrderTypeJudge.isType4Or17Or49(sort)) {
            // INVISIBLE rather than GONE keeps the button's space, so the logo does not move when
            // the button is hidden.
            closeView?.visibility = View.INVISIBLE
        } else {
            closeView?.visibility = View.VISIBLE
        }
        // The same layout params object is edited in place by both branches below.
        val layoutParams = logoView!!.layoutParams
        if (OrderTypeJudge.isTypeOne(orderModel.dispatchMode)) {
            logoView?.setBackgroundResource(com.dradevio.hx.R.drawable.icon_ji_song)
            layoutParams.height = resources.getDimensionPixelSize(com.dradevio.hx.R.dimen.content_28dp)
            layoutParams.width = resources.getDimensionPixelSize(com.dradevio.hx.R.dimen.content_124dp)
            if (layoutParams is RelativeLayout.LayoutParams) {
                // An earlier update with the other dispatch mode may have added CENTER_IN_PARENT,
                // so it is removed before centering horizontally only.
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        } else {
            // In this branch, the order level chooses between the house logo and the plain white
            // logo, both at the smaller 14dp by 62dp size.
            if (TypeGroupChecker.isGroupFive(orderModel.level)) {
                logoView?.setBackgroundResource(com.dradevio.hx.R.drawable.uu_house_white_logo)
            } else {
                logoView?.setBackgroundResource(com.dradevio.hx.R.drawable.uu_white_logo)
            }
            layoutParams.height = resources.getDimensionPixelSize(com.dradevio.hx.R.dimen.content_14dp)
            layoutParams.width = resources.getDimensionPixelSize(com.dradevio.hx.R.dimen.content_62dp)
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        // The background is chosen again on every update, so it always follows the order last
        // passed in.
        this.setBackgroundResource(MapIconUtils.getRectBackground(orderModel))
    }
}
