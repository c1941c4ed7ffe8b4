/*
 * Carries a title, an integer level and a subtitle between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class OrderDetailTopTips() : Parcelable {
    var title: String? = null
    var level: Int = 0
    var subtitle: String? = null

    /**
     * Reads title, level and subtitle in exactly the order writeToParcel writes them; reordering
     * either side would shift every later value.
     */
    protected constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.level = `in`.readInt()
        this.subtitle = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeInt(this.level)
        dest.writeString(this.subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderDetailTopTips> {
        override fun createFromParcel(source: Parcel): OrderDetailTopTips? {
            return OrderDetailTopTips(source)
        }

        override fun newArray(size: Int): Array<OrderDetailTopTips?> {
            return arrayOfNulls(size)
        }
    }
}
