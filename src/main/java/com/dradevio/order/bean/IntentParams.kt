/*
 * Parcelable carrying a text, a type and two nullable map points between components. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: string, int, then
 * the two LatLng values. Adding or reordering a field therefore requires changing both methods
 * together. CREATOR lets Android rebuild instances, with arrays filled by nulls.
 */
package com.dradevio.order.bean

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng

class IntentParams(
        var text: String?, var type: Int, var startPoint: LatLng?, var endPoint: LatLng?) : Parcelable {

    /**
     * Uses LatLng's class loader so the nested parcelables can be recreated; either point comes
     * back null if it was written as null.
     */
    constructor(`in`: Parcel) : this(
            `in`.readString(),
            `in`.readInt(),
            `in`.readParcelable(LatLng::class.java.classLoader),
            `in`.readParcelable(LatLng::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(type)
        dest.writeParcelable(startPoint, flags)
        dest.writeParcelable(endPoint, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntentParams> {
        override fun createFromParcel(`in`: Parcel): IntentParams? {
            return IntentParams(`in`)
        }

        override fun newArray(size: Int): Array<IntentParams?> {
            return arrayOfNulls(size)
        }
    }
}
