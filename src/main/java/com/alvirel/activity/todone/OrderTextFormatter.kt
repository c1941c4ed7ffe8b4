/*
 * Turns an OrderInfo into the distance, status and title strings shown for an order, choosing the
 * wording from the order's level, payStatus and orderType.
 */
package com.alvirel.activity.todone

import android.content.Context
import android.text.TextUtils
import com.alvirel.activity.todone.ToDoneOrderMapActivityProcess.OrderInfo
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker

class OrderTextFormatter {

    fun getDistanceText(order: OrderInfo): String {
        val address: String
        // Group-five levels and active orders other than type 5 show the order's distance. The
        // rest show myDistance, with a label picked by payStatus. Braces are stripped, so
        // "{1.2km}" becomes "1.2km".
        address = if (TypeGroupChecker.isGroupFive(order.level)) {
            "距离服务地 " + order.distance.replace("{", "").replace("}", "")
        } else if (OrderTypeJudge.isActiveStatus(order.payStatus) && !OrderTypeJudge.isType5(order.payStatus)) { // 配送距离
            "配送距离 " + order.distance.replace("{", "").replace("}", "")
        } else {
            if (OrderTypeJudge.isTypeFourAlt(order.payStatus)) {
                "距离排队地 " + order.myDistance.replace("{", "").replace("}", "")
            } else if (OrderTypeJudge.isTypeSix(order.payStatus)) {// 帮帮
                "距离帮帮地 " + order.myDistance.replace("{", "").replace("}", "")
            } else {
                "距离收货地 " + order.myDistance.replace("{", "").replace("}", "")
            }
        }
        return address
    }

    fun getStatusText(order: OrderInfo): String {
        // Checks run in order: a group-five level first, then an inactive payStatus, then
        // orderType. For an active order with orderType 3 the result is "待取货".
        return if (TypeGroupChecker.isGroupFive(order.level)) {
            if (order.orderType == 3 || order.orderType == 4 || order.orderType == 5) {
                "待服务"
            } else "服务中"
        } else if (!OrderTypeJudge.isActiveStatus(order.payStatus)) { // 进行中
            "进行中"
        } else if (order.orderType < 5) {
            "待取货"
        } else if (order.orderType == 10) {
            "已完成"
        } else if (order.orderType == 12 || order.orderType == 13) { // 返程中
            "返程中"
        } else "待收货"
    }

    fun getAddressText(context: Context?, order: OrderInfo): String {
        // context must be non-null. The title is appended after a dash only when it is non-empty,
        // giving "name-title" or just "name".
        return OrderDisplayUtils.resolveServiceTypeName(
            context!!,
            order.payStatus,
            order.count,
            order.level
        ) + if (TextUtils.isEmpty(order.title)) "" else "-" + order.title
    }
}
