/*
 * Shows the pickup step of an order: the pickup contact or remark, the distance, the receiver's
 * name and phone, and a submit button whose label and enabled state depend on the order's
 * orderType. The layout is built once in the constructor. bindOrder then fills it from an
 * OrderModel and kept it for later clicks. setOrderStateFragment must supply the fragment first,
 * because each button hands its work to that fragment, and without it submit, call and navigation
 * do nothing beyond logging an analytics event.
 */
package com.dradevio.grouporder.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.grouporder.R
import com.dradevio.grouporder.frag.QuickOrderStateFragment
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.SpanTextHelper

class QuickOrderStartAddrView : LinearLayout, View.OnClickListener {

    /**
     * Kept so that the distance span and the analytics calls can use the same context the view was
     * built with.
     */
    var mContext: Context? = null
    var mApp: UuApplication? = null

    var address_icon: View? = null
    var tv_name_info: TextView? = null
    var tv_distance: TextView? = null
    var tv_address: TextView? = null
    var tv_submit: TextView? = null
    var btn_call_phone: View? = null
    var btn_navigation: View? = null

    /**
     * Holds the last non-null order passed to bindOrder; it stays null until then, which makes
     * submit and navigation do nothing.
     */
    var mOrderModel: OrderModel? = null

    var mOrderStateFragment: QuickOrderStateFragment? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context?) {
        // Clears any children first, so running initView again leaves a single inflated layout
        // instead of a duplicate.
        removeAllViews()
        // Inflated without a parent, so the match-width, wrap-height params passed to addView
        // below decide its size.
        val view = LayoutInflater.from(context).inflate(R.layout.view_quick_order_addr, null)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(view, params)
        mContext = context
        // The non-null assertion throws if context is null.
        mApp = AppUtils.getUuApplication(context!!)

        address_icon = view.findViewById(R.id.address_icon)
        tv_name_info = view.findViewById<View>(R.id.tv_name_info) as TextView
        tv_distance = view.findViewById<View>(R.id.tv_distance) as TextView
        tv_address = view.findViewById<View>(R.id.tv_address) as TextView

        tv_submit = view.findViewById<View>(R.id.tv_submit) as TextView
        tv_submit!!.setOnClickListener(this)

        btn_call_phone = view.findViewById(R.id.btn_call_phone)
        btn_call_phone!!.setOnClickListener(this)

        btn_navigation = view.findViewById(R.id.btn_navigation)
        btn_navigation!!.setOnClickListener(this)
    }

    //按订单状态刷新提交按钮和距离显示
    private fun setState(state: Int) {
        when (state) {
            1, 3 -> {
                tv_submit?.setEnabled(true)
                tv_submit?.setText("到达取货地")
                tv_distance?.setVisibility(View.VISIBLE)
            }

            4 -> {
                tv_submit?.setEnabled(false)
                tv_submit?.setText("已到达取货地")
            }

            5, 6, 7, 10 -> {
                tv_submit?.setEnabled(false)
                tv_submit?.setText("已取货")
                tv_distance?.setVisibility(View.GONE)
            }

            else -> {
                tv_submit?.setEnabled(false)
                tv_submit?.setText("状态未知")
                tv_distance?.setVisibility(View.GONE)
            }
        }
    }

    fun submitOrder() {
        val orderModel = mOrderModel
        // Copied into locals so the null checks below still hold when the values are used.
        val mOrderStateFragment = mOrderStateFragment
        if (orderModel != null && mOrderStateFragment != null) {
            // Built from the order's pickup address, level and orderType plus the fragment's type,
            // with an empty string and 1 as the other arguments.
            val finishReq = OrderFinishReq(
                orderModel.fromAddress,
                orderModel.level,
                mOrderStateFragment.type, "",
                orderModel.orderType, 1
            )
            mOrderStateFragment.requestOrderDetail(finishReq)
        }
    }

    fun bindOrder(orderModel: OrderModel?) {
        // A null order returns early and leaves the view showing whatever it showed before.
        orderModel ?: return
        mOrderModel = orderModel

        address_icon!!.setBackgroundResource(R.drawable.icon_addr_get)

        // The pickup remark takes priority; when it is empty, the label shows the dispatch info
        // after a fixed prefix instead.
        if (!TextUtils.isEmpty(orderModel.getPickupRemark())) {
            tv_name_info!!.text = orderModel.getPickupRemark()
        } else {
            tv_name_info!!.text = "取货电话 " + orderModel.getDispatchInfo()
        }

        //距离
        var distance = orderModel.myDistance
        if (!TextUtils.isEmpty(distance)) {
            // Existing braces are removed so that exactly one pair surrounds the value: for
            // example "1.2{km}" becomes the prefix followed by "{1.2km}". An empty or null
            // distance passes through unchanged.
            distance = "距我{" + distance!!.replace("{", "").replace("}", "") + "}"
        }
        val distanceSpan = SpanTextHelper.getSizedTextByDp(
            mContext, distance,
            R.dimen.content_14sp, R.color.color_1a1a1a, 0
        )
        tv_distance!!.text = distanceSpan

        //地址信息
        val address = StringBuffer()
        if (!TextUtils.isEmpty(orderModel.getReceiverName())) {
            address.append(orderModel.getReceiverName())
        }
        // The name and phone are joined with no separator, and either part is skipped when empty.
        if (!TextUtils.isEmpty(orderModel.getReceiverPhone())) {
            address.append(orderModel.getReceiverPhone())
        }
        tv_address?.text = address.toString()

        //配送状态
        setState(orderModel.orderType)
    }

    override fun onClick(v: View) {
        // Buttons are matched by reference against the views saved in initView.
        if (v == tv_submit) {
            AnalyticsHelper.trackEvent(mContext, 17, 215)
            submitOrder()
        } else if (v == btn_call_phone) {
            AnalyticsHelper.trackEvent(mContext, 17, 108)
            // The call button hands the fragment the code 2 together with the current order, which
            // may be null.
            mOrderStateFragment?.onOrderLoaded(2, mOrderModel, mContext)
        } else if (v == btn_navigation) {
            AnalyticsHelper.trackEvent(mContext, 17, 109)
            if (mOrderModel != null) {
                mOrderStateFragment?.loadOrderFlow(1)
            }
        }
    }

    fun setOrderStateFragment(f: QuickOrderStateFragment?) {
        mOrderStateFragment = f
    }
}
