/*
 * Pairs a goods name with a quantity stored as a string, and moves the pair through a Parcel.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class GoodsDetailBean(
        var goodsName: String?,
        var num: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(goodsName)
        dest.writeString(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * num is non-null, so a null read from the Parcel becomes "0". The delegated call only sets it
     * to an empty string, and the read then replaces that value.
     */
    protected constructor(`in`: Parcel) : this(null, "") {
        goodsName = `in`.readString()
        num = `in`.readString() ?: "0"
    }

    class GoodsDetailBeanCreator : Parcelable.Creator<GoodsDetailBean?> {
        override fun createFromParcel(parcel: Parcel): GoodsDetailBean {
            return GoodsDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<GoodsDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = GoodsDetailBeanCreator()
    }
}
