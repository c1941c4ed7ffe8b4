/*
 * Payload of two strings and two ints carried through a Parcel, with unifyPayAlertMsg and
 * unifyPayType falling back to an empty string and 1 when omitted. The creator reads the fields in
 * the order writeToParcel wrote them.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class GotoCommonPay(
    val payInfo: String,
    val payType: Int,
    val unifyPayAlertMsg: String = "",
    val unifyPayType: Int = 1
) : DispatchParams(), Parcelable {
    companion object {
        /**
         * Plain int constants 1, 2 and 3 on the companion; the default unifyPayType of 1 equals
         * TYPE_ONE.
         */
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3

        @JvmField
        val CREATOR:  Parcelable.Creator<GotoCommonPay> = GotoCommonPayCreator()
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(payInfo)
        out.writeInt(payType)
        out.writeString(unifyPayAlertMsg)
        out.writeInt(unifyPayType)
    }

    private class GotoCommonPayCreator : Parcelable.Creator<GotoCommonPay> {
        override fun createFromParcel(parcel: Parcel): GotoCommonPay {
            return GotoCommonPay(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GotoCommonPay?> {
            return arrayOfNulls(size)
        }
    }
}
