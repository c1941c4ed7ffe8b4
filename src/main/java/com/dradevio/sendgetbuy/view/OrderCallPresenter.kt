/*
 * Builds the list of call targets for an order and sends a tap on one to a PhoneCallHelper.
 * buildCallItems or setOrder must run before a tap, because the order they store is what
 * showCallDialog hands to the helper. onCallClick stops the background service, reports an
 * analytics event for the call type and starts the call. The call types 1, 2 and 3 attached to
 * items here are the same values onCallClick receives.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.view.OrderCallView
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil

internal class OrderCallPresenter(private val mContext: Context) {

    /**
     * Declared nullable but assigned in init and never reassigned, so the ?. calls always reach
     * it.
     */
    private val callPresenter: PhoneCallHelper?
    private var order: OrderModel? = null

    init {
        callPresenter = PhoneCallHelper(mContext)
    }

    /**
     * The order is set again before every call, so the helper uses whichever order was stored
     * last.
     */
    private fun showCallDialog(callType: Int) {
        callPresenter?.setOrderModel(order)
        callPresenter?.startCall(callType, false, null)
    }

    /**
     * sortType 1 gives the call icon; any other value gives the no-call icon.
     */
    private fun getCallIcon(orderModel: OrderModel): Int {
        return if (orderModel.sortType == 1) R.drawable.icon_order_info_call else R.drawable.icon_order_info_no_call
    }

    fun onCallClick(callType: Int) {
        AppServices.stopBackgroundService()
        // Types other than 1, 2 and 3 report no event but still start a call.
        when (callType) {
            1 -> {
                AnalyticsUtil.reportEventCodeWithParams(
                    mContext,
                    254
                )
            }
            2 -> {
                AnalyticsUtil.reportEventCodeWithParams(
                    mContext,
                    255
                )
            }
            3 -> {
                AnalyticsUtil.reportEventCodeWithParams(
                    mContext,
                    256
                )
            }
        }
        showCallDialog(callType)
    }

    fun buildCallItems(mOrderModel: OrderModel): List<OrderCallView.CallItem> {
        order = mOrderModel
        val items = ArrayList<OrderCallView.CallItem>()
        // When isType1Or5 holds, the list is an optional first contact (flag 1) plus the receiver
        // (type 3). For example, flag 1 with count 1 gives the merchant item then the receiver.
        // Otherwise it is an optional orderer, the sender (type 2) and the receiver.
        if (OrderTypeJudge.isType1Or5(mOrderModel.payStatus)) {
            if (mOrderModel.flag == 1) {
                val sendStr = if (mOrderModel.count == 1) "联系商家" else "下单人"
                items.add(
                    OrderCallView.CallItem(
                        sendStr,
                        getCallIcon(mOrderModel),
                        1
                    )
                )
            }
            items.add(
                OrderCallView.CallItem(
                    "收货人",
                    R.drawable.icon_order_info_call,
                    3
                )
            )
        } else {
            if (mOrderModel.flag == 1) {
                items.add(
                    OrderCallView.CallItem(
                        "下单人",
                        getCallIcon(mOrderModel),
                        1
                    )
                )
            }
            // An isType18Alt payStatus widens the sender label to include the return contact; the
            // sender icon follows serviceType 1 rather than sortType.
            var deliveryStr = if (OrderTypeJudge.isType18Alt(mOrderModel.payStatus))
                "发货/返程人"
            else
                "发货人"
            items.add(
                OrderCallView.CallItem(
                    deliveryStr,
                    if (mOrderModel.serviceType == 1) R.drawable.icon_order_info_call else R.drawable.icon_order_info_no_call,
                    2
                )
            )
            items.add(
                OrderCallView.CallItem(
                    "收货人",
                    R.drawable.icon_order_info_call,
                    3
                )
            )
        }
        // Styling is applied after building, so every item from either branch gets the same 14 sp
        // text and colour.
        for (item in items) {
            item.textColorRes = R.color.text_Color_333333
            item.textSize = 14f
        }
        return items
    }

    fun release() {
        callPresenter?.release()
    }

    fun setOrder(orderModel: OrderModel?) {
        this.order = orderModel
    }
}
