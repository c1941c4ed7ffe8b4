/*
 * Wraps union pay data (order info, TOrder and RType) as a DispatchParams that can travel in a
 * Parcel. Two strings and then an int are written, and UnionPayCreator reads them back in the same
 * sequence.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *     银联支付
 */
data class GotoUnionPay(val orderInfo: String,
                        val TOrder: String,
                        val RType: Int ) : DispatchParams() , Parcelable {


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderInfo)
        out.writeString(TOrder)
        out.writeInt(RType)
    }

    private object UnionPayCreator : Parcelable.Creator<GotoUnionPay> {

        override fun createFromParcel(parcel: Parcel): GotoUnionPay {
            // The !! turns readString's nullable result into a String and throws if the parcel
            // holds null here.
            val orderInfo: String = parcel.readString()!!
            val Torder: String = parcel.readString()!!
            val rType: Int = parcel.readInt()
            return GotoUnionPay(orderInfo,Torder,rType)
        }

        override fun newArray(size: Int): Array<GotoUnionPay?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GotoUnionPay> = UnionPayCreator
    }
}
