/*
 * A vertical container that always shows exactly two address rows for an order on the
 * order-changed screen. bindOrder decides which addresses and distance labels fill the rows, based
 * on type checks on payStatus and level. The first row gets the start style and the second does
 * not. addViewsWithSpacing then replaces any earlier rows, so binding again does not accumulate
 * views.
 */
package com.veltavia.beltanex.worker.orderChanged.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderAddressSubView1
import com.dradevio.huanxin.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.util.StringHelper

class OrderAddressChangedView constructor(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Set in init to the View's own getContext(), so it holds the same context the view was built
     * with.
     */
    private var context: Context? = null
    init {
        init()
    }
    private fun init() {
        context = getContext()
        orientation = VERTICAL
    }

    private fun addViewsWithSpacing(list: List<View>) {
        // Clearing first makes rebinding idempotent. The first row gets a top margin of 0 and each
        // later row gets content_8dp; for two rows the margins are 0 and then content_8dp.
        this.removeAllViews()
        var count: Int = list.size
        for (i in 0..<count) {
            val pp= LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if(i!=0){
                pp.topMargin=resources.getDimensionPixelSize(R.dimen.content_8dp)
            }else{
                pp.topMargin=0
            }
            this.addView(list.get(i),pp)
        }
    }


    fun bindOrder(orderModel: OrderModel) {
        // payStatus serves as the type index for the OrderTypeJudge checks below.
        val getTypeIndex = orderModel.payStatus
        val ll= ArrayList<OrderAddressSubView1>()
        if (OrderTypeJudge.isType5(getTypeIndex)) {
            var startJW_bd:String?=null
            var tempArray: Array<String>? = null
            var addrStr = orderModel.pickupAddress
            // The pickup address may split into parts; only element 0 is displayed. If the split
            // returns null or an empty array, the raw pickupAddress is shown. For example, a
            // result of ["A", "B"] displays "A".
            tempArray = StringHelper.splitByParenDollar(addrStr)
            if (tempArray != null && tempArray.size > 0) {
                addrStr = tempArray[0]
                if (tempArray!!.size > 1) {
                    startJW_bd = tempArray[1]
                }
            }
            // In this branch the "当前" row shows the pickup address, and the second row shows city
            // and receiverNote labelled with myDistance.
            val start = OrderAddressSubView1.create(this.context, "当前", true, addrStr, "")
            val splitstrs = formatDistance(orderModel.myDistance)
            val end =
                OrderAddressSubView1.create(this.context, splitstrs, false, orderModel.city, orderModel.receiverNote)
            ll.add(start)
            ll.add(end)
        } else if (OrderTypeJudge.isTypeFourAlt(getTypeIndex)
            || OrderTypeJudge.isTypeSix(getTypeIndex)
            || TypeGroupChecker.isGroupFive(orderModel.level)
        ) {
            // In these types the "当前" row shows receiverAddr, and the destination row shows
            // pickupAddress with pickupNote, labelled with myDistance.
            val start = OrderAddressSubView1.create(this.context, "当前", true, orderModel.receiverAddr, "")
            val splitstrs = formatDistance(orderModel.myDistance)
            val end = OrderAddressSubView1.create(
                this.context,
                splitstrs, false,
                orderModel.pickupAddress,
                orderModel.pickupNote
            )
            ll.add(start)
            ll.add(end)
        } else {
            val splitstrs = formatDistance(orderModel.myDistance)

            val start = OrderAddressSubView1.create(this.context, splitstrs, true, orderModel.pickupAddress, "")
            // The detail parsers keep the start-to-end distance text in senderCity.
            val splitstrs2 = formatDistance(orderModel.senderCity)
            val end =
                OrderAddressSubView1.create(this.context, splitstrs2, false, orderModel.city, orderModel.receiverNote)
            ll.add(start)
            ll.add(end)
        }
        // Every branch adds exactly two rows, so indices 0 and 1 always exist here.
        ll[0].setDisplayOrderChangedStyle(true)
        ll[1].setDisplayOrderChangedStyle(false)
        addViewsWithSpacing(ll)
    }

    /**
     * 格式化距离
     *
     * @param distance 距离
     * @return 格式化之后的距离
     */
    private fun formatDistance(distance: String): CharSequence {
        // Delegates to OrderDisplayUtils with this view's context; the input is raw distance text
        // from the model.
        return OrderDisplayUtils.formatDistanceText(
            getContext(),
            distance
        )
    }
}
