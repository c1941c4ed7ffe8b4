/*
 * Holds the fee, distance, weight and time values an order had before it changed, and copies them
 * through a Parcel so they can travel between components.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class BeforeChangeOrder() : Parcelable {

    var oldFee: String? = null
    var oldDistance: String? = null
    var oldWeight: String? = null
    var oldTime: String? = null

    /**
     * The Parcel order is fee, weight, distance, time, which differs from the declaration order.
     * The private Parcel constructor reads in this same order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oldFee)
        parcel.writeString(oldWeight)
        parcel.writeString(oldDistance)
        parcel.writeString(oldTime)
    }

    private constructor(parcel: Parcel) : this() {
        oldFee=parcel.readString()
        oldWeight=parcel.readString()
        oldDistance=parcel.readString()
        oldTime=parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    class BeforeChangeOrderCreator : Parcelable.Creator<BeforeChangeOrder?> {
        override fun createFromParcel(parcel: Parcel): BeforeChangeOrder {
            return BeforeChangeOrder(parcel)
        }

        override fun newArray(size: Int): Array<BeforeChangeOrder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BeforeChangeOrderCreator()
    }
}
