/*
 * Holds a title, an address, and lat and lng values, all as strings, and passes them through a
 * Parcel as four strings in constructor order. The creator reads them back in that order, so lat
 * and lng stay text and are never parsed here.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class GotoNav(
    val title: String,
    val address: String,
    val lat: String,
    val lng: String
) : DispatchParams(), Parcelable {
    companion object {
        @JvmField
        val CREATOR:  Parcelable.Creator<GotoNav> = GotoNavCreator()
    }

    /**
     * This write order defines the parcel layout that the creator relies on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(address)
        out.writeString(lat)
        out.writeString(lng)
    }

    private class GotoNavCreator : Parcelable.Creator<GotoNav> {
        override fun createFromParcel(parcel: Parcel): GotoNav {
            return GotoNav(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GotoNav?> {
            return arrayOfNulls(size)
        }
    }
}
