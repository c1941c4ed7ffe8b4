/*
 * Carries an order number, type and status between components as a Parcelable. The parcel
 * constructor and writeToParcel must keep the same field order (string, int, int), because a
 * Parcel is read back strictly in the order it was written.
 */
package com.milanix.beltanex.worker.bordcase

import android.os.Parcel
import android.os.Parcelable

class PushOrder : Parcelable {
    val orderNo: String?
    val orderType: Int
    val orderStatus: Int

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one requires
     * changing the other.
     */
    protected constructor(parcel: Parcel) {
        orderNo = parcel.readString()
        orderType = parcel.readInt()
        orderStatus = parcel.readInt()
    }

    constructor(orderNo: String?,
    orderType: Int,
    orderStatus: Int) {
        this.orderNo = orderNo
        this.orderType = orderType
        this.orderStatus = orderStatus
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderNo)
        dest.writeInt(orderType)
        dest.writeInt(orderStatus)
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PushOrder> {
        override fun createFromParcel(parcel: Parcel): PushOrder? {
            return PushOrder(parcel)
        }

        override fun newArray(size: Int): Array<PushOrder?> {
            return arrayOfNulls(size)
        }
    }

}
