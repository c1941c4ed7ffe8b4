/*
 * Builds a vertical list of address rows for an order. Each row is an OrderAddressSubView1 made
 * from a distance label, an arrow flag, an address and a name or note. bindMultOrder makes one row
 * from a MultOrder. bindOrderModel picks one of five row layouts from payStatus checks and the
 * level group, and the first match wins. addAddressViews then replaces all children with the new
 * rows, and distance strings pass through OrderDisplayUtils.formatDistanceText before they are
 * shown.
 */
package com.dradevio.orderspeaker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderAddressSubView1
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.orderspeaker.R
import com.dradevio.util.StringHelper

/**
 * 地址信息
 */
class SpeakOrderAddressView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    init {
        initView()
    }

    /** 添加地址条目*/
    private fun addAddressViews(views: List<View>) {
        // Removing all children first means each bind fully replaces the rows shown before.
        removeAllViews()
        val orderTotal = views.size
        for (index in 0 until orderTotal) {
            val params =
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            // Only rows after the first get a gap, so two rows get top margins of 0 and 8dp.
            if (index != 0) {
                params.topMargin = resources.getDimensionPixelSize(R.dimen.content_8dp)
            } else {
                params.topMargin = 0
            }
            addView(views[index], params)
        }
    }

    /**
     * 格式化距离显示
     * @param text
     * @return
     */
    private fun formatDistance(text: String?): CharSequence {
        return OrderDisplayUtils.formatDistanceText(context, text)
    }

    /**
     * 初始化
     */
    private fun initView() {
        orientation = VERTICAL
    }

    private fun isShowDistanceFlag(flag: String?): Boolean {
        // Only the exact string "1" turns the flag on; null or any other value leaves it off.
        return "1" == flag
    }

    fun bindMultOrder(multOrder: MultOrder) {
        val views =
            ArrayList<OrderAddressSubView1>()
        // The single row for a MultOrder is always created with the arrow flag off.
        val popArrow = false
        val view = OrderAddressSubView1.createWithPhone(
            context,
            formatDistance(multOrder.getDistance()),
            popArrow,
            multOrder.getSenderAddress(),
            multOrder.getReceiverAddress()
        )
        views.add(view)
        addAddressViews(views)
    }

    fun bindOrderModel(orderModel: OrderModel) {
        val views =
            ArrayList<OrderAddressSubView1>()
        val payStatus = orderModel.payStatus
        val popArrow = false
        // Type 18Alt builds three rows: sender, receiver, then sender again with the arrow off.
        // The second and third rows both take their distance text from senderCity.
        if (OrderTypeJudge.isType18Alt(payStatus)) {
            var view = OrderAddressSubView1.createWithPhone(
                context,
                formatDistance(orderModel.myDistance),
                true,
                orderModel.senderAddress,
                orderModel.senderName
            )
            views.add(view)
            view = OrderAddressSubView1.createWithPhone(
                context,
                formatDistance(orderModel.senderCity),
                true,
                orderModel.receiverAddress,
                orderModel.receiverNote
            )
            views.add(view)
            view = OrderAddressSubView1.createWithPhone(
                context,
                formatDistance(orderModel.senderCity),
                false,
                orderModel.senderAddress,
                orderModel.senderName
            )
            views.add(view)
        } else if (OrderTypeJudge.isType5(payStatus)) {
            val senderAddress = orderModel.senderAddress
            var addr = senderAddress
            var noteName: CharSequence? = ""
            // The sender address is split with splitByParenDollar. The first part becomes the
            // address and the second, if present, the note name. If the split gives null or
            // nothing, the whole address is used with an empty note.
            val nameArray = StringHelper.splitByParenDollar(senderAddress)
            if (nameArray != null && nameArray.isNotEmpty()) {
                addr = nameArray[0]
                if (nameArray.size > 1) {
                    noteName = nameArray[1]
                }
            }
            // The first row shows the fixed label "当前" in place of a distance; the distance from
            // myDistance goes on the receiver row.
            var view = OrderAddressSubView1.createWithPhone(context, "当前", true, addr, noteName)
            views.add(view)
            view = OrderAddressSubView1.createWithPhone(context,
                formatDistance(orderModel.myDistance),
                popArrow,
                orderModel.receiverAddress,
                orderModel.receiverNote)
            views.add(view)
        } else if (OrderTypeJudge.isTypeFourAlt(payStatus)) {
            // This branch starts with receiverAddr and receiverNote under "当前", then adds the
            // sender with the myDistance distance.
            var view = OrderAddressSubView1.createWithPhone(
                context,
                "当前",
                true,
                orderModel.receiverAddr,
                orderModel.receiverNote
            )
            views.add(view)
            view = OrderAddressSubView1.createWithPhone(
                context,
                formatDistance(orderModel.myDistance),
                popArrow,
                orderModel.senderAddress,
                orderModel.senderName
            )
            views.add(view)
        } else if (OrderTypeJudge.isTypeSix(payStatus) || TypeGroupChecker.isGroupFive(
                orderModel.level
            )
        ) {
            // This branch has the same row order as the previous one, but the first row has no
            // note. It is reached for type-six payStatus or level group five.
            var view = OrderAddressSubView1.createWithPhone(
                context,
                "当前",
                true,
                orderModel.receiverAddr,
                ""
            )
            views.add(view)
            view = OrderAddressSubView1.createWithPhone(
                context,
                formatDistance(orderModel.myDistance),
                popArrow,
                orderModel.senderAddress,
                orderModel.senderName
            )
            views.add(view)
        } else {
            // deliveryTime is read as the flag that decides whether the receiver row shows a
            // distance.
            val showDistanceFlag = orderModel.deliveryTime
            // 是否显示订单距离
            val showDistance = isShowDistanceFlag(showDistanceFlag)
            var view = OrderAddressSubView1.createWithPhone(context,
                formatDistance(orderModel.myDistance),
                true,
                orderModel.senderAddress,
                orderModel.senderName)
            views.add(view)

            // 不显示距离 否则显示
            view = OrderAddressSubView1.createWithPhone(context,
                if (showDistance) formatDistance(orderModel.senderCity) else "",
                false,
                orderModel.receiverAddress,
                orderModel.receiverNote)
            // The receiver row just built shows a formatted senderCity distance only when the flag
            // is on; otherwise its label is empty.
            views.add(view)
        }
        addAddressViews(views)
    }
}
