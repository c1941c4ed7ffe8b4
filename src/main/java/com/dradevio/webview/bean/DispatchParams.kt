/*
 * Base Parcelable for the payload types in this package, carrying no data of its own. Its
 * writeToParcel writes one int marker, and its creator reads and drops that int before returning a
 * new empty instance, so a parcel round trip keeps the read position in step.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class DispatchParams : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DispatchParams> = DispatchParamsCreator()
    }

    private class DispatchParamsCreator : Parcelable.Creator<DispatchParams> {
        override fun createFromParcel(parcel: Parcel): DispatchParams {
            // Consumes the marker value written by writeToParcel
            parcel.readInt()
            return DispatchParams()
        }

        override fun newArray(size: Int): Array<DispatchParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
