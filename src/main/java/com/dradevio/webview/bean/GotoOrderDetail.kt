/*
 * Carries an order's id, service type and code as a DispatchParams that can travel in a Parcel.
 * writeToParcel and OrderDetailCreator must keep the same field order.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 跳转订单详情
 */
data class GotoOrderDetail(
    var orderId: String,
    var serviceType: Int,
    var orderCode: String
) : DispatchParams(), Parcelable {


    /**
     * Writes orderId, serviceType, then orderCode, so createFromParcel must read a string, an int
     * and a string in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderId)
        out.writeInt(serviceType)
        out.writeString(orderCode)
    }

    private object OrderDetailCreator : Parcelable.Creator<GotoOrderDetail> {

        override fun createFromParcel(parcel: Parcel): GotoOrderDetail {
            // readString returns String?, so the !! throws if a null sits at this position.
            val orderID: String = parcel.readString()!!
            val stype: Int = parcel.readInt()
            val code: String = parcel.readString()!!
            return GotoOrderDetail(orderID, stype, code)
        }

        override fun newArray(size: Int): Array<GotoOrderDetail?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GotoOrderDetail> = OrderDetailCreator
    }
}
