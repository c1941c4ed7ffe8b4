/*
 * Shows a multi-stop package order: a reward section, a start block (distance, a pickup summary
 * and the start address) and an end list with one entry per stop. Both public update overloads do
 * the same thing. Each builds a MultOrder for the main order from the model's own fields, puts it
 * first, appends the model's multOrders, and hands the list to the private update. The private
 * update turns each entry into a PackageAddress, formats the header texts and passes everything to
 * showStartAndEnd. showStartAndEnd is public, so callers can also bind prepared texts and stops
 * directly.
 */
package com.dradevio.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.BaseOrderModel
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.freight.R
import com.dradevio.homebase.view.OrderPackageEnd
import com.dradevio.homebase.view.OrderPackageStart
import com.dradevio.homebase.view.OrderRewardDetailSpeakView
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringHelper

class OrderPackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var rewardView: OrderRewardDetailSpeakView? = null
    private var startView: OrderPackageStart? = null
    private var endView: OrderPackageEnd? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.include_package_order_list, this)
        bindViews()
    }

    private fun bindViews() {
        rewardView = findViewById(R.id.rewardDetailSpeakView)
        startView = findViewById(R.id.package_start)
        endView = findViewById(R.id.package_end)
    }

    private fun bindRewardModel(model: BaseOrderModel) {
        rewardView?.bindOrderModel(model)
    }

    fun showStartAndEnd(
        startAddress: CharSequence?, startTips: CharSequence?,
        endAddress: CharSequence?, data: MutableList<OrderPackageEnd.PackageAddress>?
    ) {
        // The start block receives the formatted distance as its address text, the pickup summary
        // as its tips and the start address as its third value.
        startView?.bindData(startAddress, startTips, endAddress)
        endView?.bindItems(data, -1)
    }

    /**
     * Takes the distance, pickup address and start address directly from OrderModel's properties.
     */
    fun update(orderModel: OrderModel) {
        bindRewardModel(orderModel)
        val distance = orderModel.myDistance
        val pickupAddress = orderModel.getPickupAddress()
        val subAddress = orderModel.userStartAddress
        val multOrders: ArrayList<MultOrder> = ArrayList()
        // The main order is added first, so it becomes the first stop in the end list and is
        // counted in the pickup total.
        val mainOrder = MultOrder(
            orderModel.level,
            orderModel.status, orderModel.payStatus
        )
        mainOrder.destination = orderModel.destination
        mainOrder.userDestination = orderModel.userDestination
        // The main stop's distance text is taken from senderCity.
        mainOrder.distance = orderModel.senderCity
        mainOrder.remark = orderModel.remark
        mainOrder.tips = orderModel.tips
        multOrders.add(mainOrder)
        multOrders.addAll(orderModel.multOrders)
        update(distance, pickupAddress, subAddress, multOrders)
    }

    fun update(orderModel: MainModel) {
        // Builds the same list as the OrderModel overload, but reads each value from the MainModel
        // field named in the comment below.
        bindRewardModel(orderModel)
        // MainModel fields as OrderListTask.parseOrder fills them (MyDistance in receiverCity,
        // StartAddress in receiverName, UserStartAddress in receiverPhone, ...).
        val distance = orderModel.receiverCity
        val pickupAddress = orderModel.receiverName
        val subAddress = orderModel.receiverPhone
        val multOrders: ArrayList<MultOrder> = ArrayList()
        val mainOrder = MultOrder(
            orderModel.level,
            orderModel.status, orderModel.payStatus
        )
        mainOrder.destination = orderModel.senderAddress
        mainOrder.userDestination = orderModel.receiverAddress
        mainOrder.distance = orderModel.senderCity
        mainOrder.remark = orderModel.remark
        mainOrder.tips = orderModel.tips
        multOrders.add(mainOrder)
        multOrders.addAll(orderModel.multOrders)
        update(distance, pickupAddress, subAddress, multOrders)
    }

    private fun update(
        distance: String, pickupAddress: String, subAddress: String,
        order: ArrayList<MultOrder>
    ) {
        val data: MutableList<OrderPackageEnd.PackageAddress> = ArrayList()
        for (tOrder in order) {
            // Each stop's distance goes through StringHelper.insertAfterFirst with } and a line
            // break, the same treatment the header distance gets. A null distance on any stop
            // throws here because of the !!.
            var step2 = StringHelper.insertAfterFirst(tOrder.distance!!, "}", "\n")
            val destination = tOrder.destination
            val receiverNote = tOrder.userDestination
            val remark = tOrder.remark
            val tips = tOrder.tips
            data.add(
                OrderPackageEnd.PackageAddress(
                    destination,
                    receiverNote, step2, remark, tips
                )
            )
        }
        //距离
        var step2 = StringHelper.insertAfterFirst(distance, "}", "\n")
        val distanceSpann: CharSequence = SpanTextHelper.getSizedTextByDp(
            context, step2,
            com.dradevio.hx.R.dimen.content_14sp,
            com.dradevio.hx.R.color.text_Color_333333, 0
        )
        // The count includes the main stop. For example, a main order with two sub-orders gives
        // pickupAddress followed by ...等{3}个取货点. The braces stay in the text that goes to
        // SpanTextHelper, just as in the distance and transfer-tip texts.
        val pickTips = pickupAddress + "...等{" + data.size + "}个取货点"
        val pickTipsSpanna: CharSequence = SpanTextHelper.getSizedTextByDp(
            context, pickTips,
            com.dradevio.hx.R.dimen.content_19sp,
            com.dradevio.hx.R.color.text_Color_FF0000, 1
        )
        // The header texts and the stop list are bound together in one call.
        showStartAndEnd(distanceSpann, pickTipsSpanna, subAddress, data)
    }
}
