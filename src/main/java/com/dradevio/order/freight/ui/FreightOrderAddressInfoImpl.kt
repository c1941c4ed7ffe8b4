/*
 * Builds the address card's bean from a FreightOrderModel and passes it to setData. The bean holds
 * a title made from the order kind and goods type, plus the start and end blocks with their names,
 * addresses and contact fields.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightOrderAddressInfo
import com.dradevio.freight.order.ui.FreightOrderAddressInfoBean
import com.dradevio.order.utils.OrderTypeJudge

@StabilityInferred(parameters = 0)
class FreightOrderAddressInfoImpl(context: Context?, attrs: AttributeSet?) :
    FreightOrderAddressInfo(context, attrs) {

    fun bindOrderInfo(orderModel: FreightOrderModel) {
        val title: String
        val titleType: Int
        // The hint flag decides the kind. A flagged order gets "预约单" with titleType 1, any other
        // gets "实时单" with titleType 0, and a non-empty goodsType2 such as X is appended, giving
        // "预约单-X".
        if (OrderTypeJudge.isOneFlag(orderModel.hint)) {
            title = if (TextUtils.isEmpty(orderModel.goodsType2)) "预约单" else "预约单-" + orderModel.goodsType2
            titleType = 1
        } else {
            title = if (TextUtils.isEmpty(orderModel.goodsType2)) "实时单" else "实时单-" + orderModel.goodsType2
            titleType = 0
        }
        // The start block's contact slot takes dispatchInfo and the end block's takes pickupPhone.
        // The bean is built by position, so this argument order must match its constructor.
        val subTitle = orderModel.pickupAddress
        val startName = orderModel.startAddress
        val startAddress = orderModel.userStartAddress
        val startPhone = orderModel.dispatchInfo
        val endName = orderModel.destination
        val endAddress = orderModel.userDestination
        val endPhone = orderModel.pickupPhone
        val info = FreightOrderAddressInfoBean(
            title,
            titleType,
            subTitle,
            startName,
            startAddress,
            startPhone,
            endName,
            endAddress,
            endPhone
        )
        setData(info)
    }
}
