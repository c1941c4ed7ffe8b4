/*
 * Picks a destination point and address from an order and opens a navigation launcher toward it.
 * startNavigation first checks the order and then chooses which order fields hold the coordinates
 * and the address. It dismisses any earlier launcher and keeps the new one so that stopNavigation
 * can close it.
 */
package com.dradevio.baseorder.process

import android.app.Activity
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.nav.NavLauncher
import com.dradevio.order.utils.OrderTypeJudge

/**
 * 订单导航管理器
 * 统一处理地图导航逻辑
 */
class OrderNavigationHelper(
    private val activity: Activity
) {

    private var mNavigationDialog: NavLauncher? = null

    /**
     * 启动地图导航
     * @param order 订单数据
     * @param navMode 导航模式（1、2、3）
     */
    fun startNavigation(order: OrderModel?, navMode: Int) {
        if (order == null) {
            AppUtils.showToast(this.activity, "订单信息错误，请刷新订单后重试")
            return
        }
        var endGeoPoint: LatLng? = null
        var endAddress: String? = null

        // 根据订单状态和导航模式确定导航目标
        if (!OrderTypeJudge.isActiveStatus(order.payStatus) && !FeatureAvailability.isAvailable()) {
            endGeoPoint = AppUtils.parseLatLng(order.goodsDesc)
            endAddress = "${order.pickupAddress}${order.orderSource}"
        } else {
            // 根据模式切换
            when (navMode) {
                1 -> {
                    endGeoPoint = AppUtils.parseLatLng(order.goodsDesc)
                    endAddress = "${order.pickupAddress}${order.orderSource}"
                }

                2 -> {
                    endGeoPoint = AppUtils.parseLatLng(order.goodsTypeName)
                    endAddress = "${order.city}${order.receiverNote}"
                }

                3 -> {
                    endGeoPoint = AppUtils.parseLatLng(order.goodsDesc)
                    endAddress = "${order.pickupAddress}${order.orderSource}"
                }
            }
        }
        // Also reached when parseLatLng yields null for the chosen field.
        if (endGeoPoint == null) {
            AppUtils.showToast(this.activity, "获取订单位置信息失败，请刷新订单后重试")
            return
        }

        // 启动导航
        this.mNavigationDialog?.dismissNavDialog()
        this.mNavigationDialog = NavLauncher(this.activity)
        this.mNavigationDialog?.navigateTo(endGeoPoint, endAddress ?: "")
    }

    /**
     * 停止导航
     */
    fun stopNavigation() {
        this.mNavigationDialog?.dismissNavDialog()
    }
}
