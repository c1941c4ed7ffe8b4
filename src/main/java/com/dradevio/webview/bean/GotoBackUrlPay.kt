/*
 * Payload of three strings and three ints sent through a Parcel in the layout String, Int, String,
 * Int, Int, String, which writeToParcel and the creator must both follow; swapping two int reads
 * such as payType and backType would compile yet mix the values.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Defaulted parameters sit before required ones, so a caller relying on the defaults must pass
 * backType and backUrl by name.
 */
@StabilityInferred(parameters = 0)
data class GotoBackUrlPay(
    val payInfo: String,
    val payType : Int,
    val unifyPayAlertMsg : String ="",
    val unifyPayType : Int = 1,
    val backType : Int,
    val backUrl : String
) : DispatchParams(), Parcelable {
    companion object {
        @JvmField
        val CREATOR:  Parcelable.Creator<GotoBackUrlPay> = GotoBackUrlPayCreator()
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(payInfo)
        out.writeInt(payType)
        out.writeString(unifyPayAlertMsg)
        out.writeInt(unifyPayType)
        out.writeInt(backType)
        out.writeString(backUrl)
    }

    private class GotoBackUrlPayCreator : Parcelable.Creator<GotoBackUrlPay> {
        override fun createFromParcel(parcel: Parcel): GotoBackUrlPay {
            return GotoBackUrlPay(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GotoBackUrlPay?> {
            return arrayOfNulls(size)
        }
    }
}
