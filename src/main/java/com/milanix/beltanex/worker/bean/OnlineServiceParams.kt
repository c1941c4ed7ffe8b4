/*
 * Parcelable wrapper for a single integer, especialType, which is written to and read from the
 * parcel as one int.
 */
package com.milanix.beltanex.worker.bean

import android.os.Parcel
import android.os.Parcelable

data class OnlineServiceParams(
    var especialType: Int // 业务参数类型
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.especialType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineServiceParams> = ParcelCreator()

        /**
         * Reads fields in the same order that writeToParcel writes them, so adding a field means
         * changing both together.
         */
        private class ParcelCreator : Parcelable.Creator<OnlineServiceParams> {
            override fun createFromParcel(parcel: Parcel): OnlineServiceParams {
                return OnlineServiceParams(parcel.readInt())
            }

            override fun newArray(size: Int): Array<OnlineServiceParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
