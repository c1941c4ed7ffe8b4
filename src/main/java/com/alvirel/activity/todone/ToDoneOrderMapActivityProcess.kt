/*
 * Prepares the orders shown on a map of unfinished orders. At construction it flattens the given
 * DoneModels into OrderInfo entries, then serves marker icons, marker options, line points, colors
 * and summary text from that list. Only DoneModels with status2 of zero or less are kept, and each
 * one's sub-orders follow it directly in the list. Icon choice is driven by level and payStatus,
 * with orange resources for the focused order and gray ones otherwise. Active orders other than
 * type 5 get a start and an end marker; all others get only the end marker.
 */
package com.alvirel.activity.todone

import android.content.Context
import android.graphics.Color
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderAddressModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.MarkerOption
import com.dradevio.huanxin.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker

class ToDoneOrderMapActivityProcess(mContext: Context, orders: List<DoneModel>) {
    var context: Context
    var doneModels: List<DoneModel> = orders
    /**
     * Counts every OrderInfo added, parent and sub-order alike, so after construction it equals
     * the size of orderInfos.
     */
    var orderCount = 0
    var orderInfos: MutableList<OrderInfo>? = null

    init {
        context = mContext
        buildOrderInfos()
    }

    /**
     * Sub-orders carry no start point, level or sequence of their own. They take the parent's
     * sender district, level and level2, and the parent's receiver name replaces the one copied
     * from the sub-order.
     */
    private fun buildOrderInfos() {
        orderInfos = ArrayList()
        for (done in doneModels) {
            if (done.status2 <= 0) {
                val order = OrderInfo(done)
                orderInfos!!.add(order)
                orderCount++
                if (done.multOrders != null && done.multOrders.size > 0) {
                    for (mult in done.multOrders) {
                        val multOrder = OrderInfo(mult)
                        multOrder.level = done.level
                        multOrder.sequence = done.level2
                        multOrder.fromLatLng = AppUtils.parseLatLng(done.senderDistrict)
                        multOrder.receiverName = done.receiverName
                        orderInfos!!.add(multOrder)
                        orderCount++
                    }
                }
            }
        }
    }

    /**
     * Picks the icon for an order's end marker. A group-five level is tested before payStatus, so
     * such orders always get the help icon. Type four-alt payStatus gets the wait icon, type six
     * gets the help icon, and every other status gets the end icon.
     */
    fun buildStatusDescriptor(payStatus: Int, level: Int, focused: Boolean): MarkerIcon {
        val descriptor = MarkerIcon()
        val resId: Int
        resId = if (TypeGroupChecker.isGroupFive(level)) {
            if (focused) R.drawable.icon_polyline_help_orange else com.dradevio.freight.R.drawable.icon_polyline_help_gray
        } else if (OrderTypeJudge.isTypeFourAlt(payStatus)) {
            if (focused) com.dradevio.wait.R.drawable.icon_polyline_wait_orange else com.dradevio.freight.R.drawable.icon_polyline_wait_gray
        } else if (OrderTypeJudge.isTypeSix(payStatus)) {
            if (focused) R.drawable.icon_polyline_help_orange else com.dradevio.freight.R.drawable.icon_polyline_help_gray
        } else if (OrderTypeJudge.isActiveStatus(payStatus)) {
            if (focused) R.drawable.icon_polyline_end_orange else com.dradevio.freight.R.drawable.icon_polyline_end_gray
        } else {
            if (focused) R.drawable.icon_polyline_end_orange else com.dradevio.freight.R.drawable.icon_polyline_end_gray
        }
        return descriptor.setResId(resId)
    }

    /**
     * Picks the icon for an order's start marker. A group-five level returns the help icon before
     * any payStatus check. Settled statuses split into return, start and send icons. Type 1 or 5
     * statuses use the end icon for type 5 and the buy icon otherwise. Anything unmatched falls
     * back to the start icon.
     */
    fun buildRouteDescriptor(payStatus: Int, level: Int, focused: Boolean): MarkerIcon {
        val descriptor = MarkerIcon()
        val resId: Int
        if (TypeGroupChecker.isGroupFive(level)) {
            resId =
                if (focused) R.drawable.icon_polyline_help_orange else com.dradevio.freight.R.drawable.icon_polyline_help_gray
            return descriptor.setResId(resId)
        }
        if (OrderTypeJudge.isSettledStatus(payStatus)) {
            resId = if (OrderTypeJudge.isType18Alt(payStatus)) {
                if (focused) R.drawable.icon_polyline_return_orange else com.dradevio.freight.R.drawable.icon_polyline_return_gray
            } else if (OrderTypeJudge.isBlockedType(payStatus)) {
                if (focused) R.drawable.icon_polyline_start_orange else com.dradevio.freight.R.drawable.icon_polyline_start_gray
            } else {
                if (focused) R.drawable.icon_polyline_send_orange else com.dradevio.freight.R.drawable.icon_polyline_send_gray
            }
        } else if (OrderTypeJudge.isTypeFourAlt(payStatus)) {
            resId =
                if (focused) com.dradevio.wait.R.drawable.icon_polyline_wait_orange else com.dradevio.freight.R.drawable.icon_polyline_wait_gray
        } else if (OrderTypeJudge.isTypeSix(payStatus)) { // 帮帮
            resId =
                if (focused) R.drawable.icon_polyline_help_orange else com.dradevio.freight.R.drawable.icon_polyline_help_gray
        } else if (OrderTypeJudge.isType1Or5(payStatus)) {
            resId = if (OrderTypeJudge.isType5(payStatus)) {
                if (focused) R.drawable.icon_polyline_end_orange else com.dradevio.freight.R.drawable.icon_polyline_end_gray
            } else {
                if (focused) R.drawable.icon_polyline_buy_orange else com.dradevio.freight.R.drawable.icon_polyline_buy_gray
            }
        } else {
            resId = if (focused) {
                R.drawable.icon_polyline_start_orange
            } else {
                com.dradevio.freight.R.drawable.icon_polyline_start_gray
            }
        }
        return descriptor.setResId(resId)
    }

    fun getLineColor(isFocused: Boolean): Int {
        // Blue for the focused order's route, gray for all the others.
        return if (isFocused) Color.parseColor("#3377FE") else Color.parseColor("#979797")
    }

    /**
     * Matches the orderType value 10 that summaryText leaves out of its count and that
     * OrderTextFormatter labels as completed.
     */
    val completedStatus: Int
        get() {
            return 10
        }

    /**
     * orderInfos is filled in the constructor, so the rebuild only runs if it was set back to null
     * afterwards.
     */
    fun getOrInitOrderInfos(): List<OrderInfo>? {
        if (orderInfos == null) buildOrderInfos()
        return orderInfos
    }

    /**
     * position indexes orderInfos. The two-icon array keeps the same start/end order as
     * buildOptions. That lets index-wise application, such as MarkerGroup.applyDescriptors, line
     * up route and status icons with markers built from those options.
     */
    fun buildDescriptors(position: Int, isFocused: Boolean): Array<MarkerIcon?> {
        val info = orderInfos!![position]
        val descArr: Array<MarkerIcon?>
        if (OrderTypeJudge.isActiveStatus(info.payStatus) && !OrderTypeJudge.isType5(info.payStatus)) {
            descArr = arrayOfNulls(2)
            descArr[0] =
                buildRouteDescriptor(info.payStatus, info.level, isFocused)
            descArr[1] =
                buildStatusDescriptor(info.payStatus, info.level, isFocused)
        } else {
            descArr = arrayOfNulls(1)
            descArr[0] =
                buildStatusDescriptor(info.payStatus, info.level, isFocused)
        }
        return descArr
    }

    /**
     * Yields zero, one or two points, because a missing coordinate is skipped. A sub-order whose
     * parent has no parsable sender district therefore contributes only its destination.
     */
    fun getPoints(orderInfo: OrderInfo): List<LatLng> {
        val points: MutableList<LatLng> = ArrayList()
        if (orderInfo.fromLatLng != null) {
            points.add(orderInfo.fromLatLng!!)
        }
        if (orderInfo.toLatLng != null) {
            points.add(orderInfo.toLatLng!!)
        }
        return points
    }

    /**
     * All icons here use the unfocused gray variants. The two-marker case uses the same test as
     * buildDescriptors, so the option count and icon count agree.
     */
    fun buildOptions(orderInfo: OrderInfo): List<MarkerOption> {
        val options: MutableList<MarkerOption> = ArrayList()
        if (OrderTypeJudge.isActiveStatus(orderInfo.payStatus) && !OrderTypeJudge.isType5(orderInfo.payStatus)) {
            val option1 = MarkerOption()
                .setType(1)
                .setPosition(orderInfo.fromLatLng)
                .setIcon(
                    buildRouteDescriptor(
                        orderInfo.payStatus,
                        orderInfo.level,
                        false
                    )
                )
            val option2 = MarkerOption()
                .setType(1)
                .setPosition(orderInfo.toLatLng)
                .setIcon(
                    buildStatusDescriptor(
                        orderInfo.payStatus,
                        orderInfo.level,
                        false
                    )
                )
            options.add(option1)
            options.add(option2)
        } else {
            val option = MarkerOption()
                .setType(1)
                .setPosition(orderInfo.toLatLng)
                .setIcon(
                    buildStatusDescriptor(
                        orderInfo.payStatus,
                        orderInfo.level,
                        false
                    )
                )
            options.add(option)
        }
        return options
    }

    /**
     * Holds one order's map coordinates and display fields, copied from either a top-level
     * DoneModel or a MultOrder sub-order.
     */
    inner class OrderInfo : OrderAddressModel {
        var fromLatLng: LatLng? = null
        var toLatLng: LatLng? = null
        var sequence = 0
        var remark3: String? = null
        /** Distance text (the done order's Distance, or the sub-order's), shown by OrderTextFormatter. */
        var distance: String = ""

        constructor(doneModel: DoneModel) {
            fromLatLng = AppUtils.parseLatLng(doneModel.senderDistrict)
            toLatLng = AppUtils.parseLatLng(doneModel.receiverDistrict)
            fromAddress = doneModel.fromAddress
            orderType = doneModel.orderType
            payStatus = doneModel.payStatus
            level = doneModel.level
            sequence = doneModel.level2
            count = doneModel.count
            title = doneModel.title
            receiverName = doneModel.receiverName
            senderAddress = doneModel.senderAddress
            remark3 = doneModel.orderComment
            distance = doneModel.distance.toString()
            myDistance = doneModel.myDistance
            hint = doneModel.hint
            status = doneModel.status
            priority = doneModel.priority
        }

        /**
         * Sets only what a MultOrder supplies. fromLatLng, level and sequence stay at their
         * defaults until buildOrderInfos fills them from the parent.
         */
        constructor(multOrder: MultOrder) {
            toLatLng = AppUtils.parseLatLng(multOrder.receiverDistrict)
            fromAddress = multOrder.fromAddress
            orderType = multOrder.orderType
            payStatus = multOrder.payStatus
            count = multOrder.count
            title = multOrder.title
            receiverName = multOrder.receiverName
            senderAddress = multOrder.senderAddress
            remark3 = multOrder.goodsType
            distance = multOrder.distance
            hint = multOrder.hint
        }
    }

    /**
     * connectCount counts active orders with orderType below 5, which are awaiting pickup.
     * validCount counts every order whose orderType is not 10. For example, one active order of
     * orderType 2 plus one of orderType 10 gives "共有1单进行中订单，1单待取货". When there are no pickups, the
     * second clause is dropped.
     */
    val summaryText: String
        get() {
            val infos = getOrInitOrderInfos()
            var connectCount = 0
            var validCount = 0
            for (info in infos!!) {
                if (info.orderType < 5 && OrderTypeJudge.isActiveStatus(info.payStatus)) {
                    connectCount++
                }
                if (info.orderType != 10) {
                    validCount++
                }
            }
            return if (connectCount == 0) {
                "共有" + validCount + "单进行中订单"
            } else "共有" + validCount + "单进行中订单，" + connectCount + "单待取货"
        }
}
