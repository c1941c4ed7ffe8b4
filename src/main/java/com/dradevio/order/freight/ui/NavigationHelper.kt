/*
 * Turns the current freight order into navigation data. createNavItem builds a summary item, and
 * startNavigation launches a NavLauncher toward the order's location. Both read the model stored
 * by setOrderModel and branch on OrderStateChecker.isInGroup, using sender-side fields for group
 * orders and receiver-side fields otherwise. The last launcher is kept so that its dialog can be
 * dismissed before the next launch.
 */
package com.dradevio.order.freight.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.order.ui.FreightOrderNavBean
import com.dradevio.freight.order.ui.R
import com.dradevio.nav.NavLauncher
import com.dradevio.order.utils.OrderStateChecker

/**
 * 订单导航控制类
 */
class NavigationHelper(val context: Context) {

    private var navigator: NavLauncher? = null

    private var orderModel: FreightOrderModel? = null

    /**
     * Returns null until setOrderModel has been called. Otherwise the item's text fields and icon
     * depend on whether the order type is in the group.
     */
    fun createNavItem(): FreightOrderNavBean? {
        return orderModel?.let {
            if (OrderStateChecker.isInGroup(it.orderType)) {
                FreightOrderNavBean(
                    it.goodsWeight,
                    it.myDistance,
                    R.drawable.freight_order_nav_take_icon
                )
            } else {
                FreightOrderNavBean(
                    it.mobile,
                    it.distance.toString(),
                    R.drawable.freight_order_nav_down_icon
                )
            }
        }
    }

    fun setOrderModel(model: FreightOrderModel) {
        orderModel = model
    }

    fun startNavigation() {
        // Without a model, a toast asks for a refresh and nothing launches.
        val order = orderModel ?: run {
            AppUtils.showToast(context, "订单信息错误，请刷新订单后重试")
            return
        }

        val location: LatLng?
        val detail: String

        if (OrderStateChecker.isInGroup(order.orderType)) {
            location = AppUtils.parseLatLng(order.senderDistrict)
            detail = order.goodsWeight + order.userStartAddress
        } else {
            location = AppUtils.parseLatLng(order.receiverDistrict)
            detail = order.mobile + order.userDestination
        }

        // A district string that AppUtils.parseLatLng cannot turn into a LatLng stops navigation
        // here with a toast.
        if (location == null) {
            AppUtils.showToast(context, "获取订单位置信息失败，请刷新订单后重试")
            return
        }

        // Closes the previous launcher's dialog, if any, before that launcher is replaced.
        navigator?.dismissNavDialog()

        // Launching is limited to Activity contexts; with any other Context only an error is
        // logged.
        if (context is Activity) {
            navigator = NavLauncher(context).apply {
                navigateTo(location, detail)
            }
        } else {
            Log.e("Finals", "无法导航")
        }
    }
}
