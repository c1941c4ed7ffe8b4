/*
 * Immutable payload of four strings and one int that travels through a Parcel. writeToParcel lays
 * the fields out in constructor order, and the creator reads them back in that same order, so
 * adding, removing or reordering a field means changing both methods together.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class GotoAndroidPay(
    val orderInfo: String,
    val TOrder: String,
    val RType: Int,
    val seType: String,
    val seName: String
) : DispatchParams(), Parcelable {
    companion object {
        @JvmField
        val CREATOR:  Parcelable.Creator<GotoAndroidPay> = GotoAndroidPayCreator()
    }
    /**
     * No base marker int is written here, because this override does not call the parent's
     * writeToParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderInfo)
        out.writeString(TOrder)
        out.writeInt(RType)
        out.writeString(seType)
        out.writeString(seName)
    }

    private class GotoAndroidPayCreator : Parcelable.Creator<GotoAndroidPay> {
        override fun createFromParcel(parcel: Parcel): GotoAndroidPay {
            return GotoAndroidPay(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GotoAndroidPay?> {
            return arrayOfNulls(size)
        }
    }
}
