/*
 * Holds a purchase line (count, name, unit, price, pay type code, remark) as constructor
 * properties and moves it through a Parcel.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class BuyGoodsMoneyInfo(
        var goodsCount: Int,
        var goodsName: String?,
        var unit: String?,
        var price: String?,
        var payType: Int,
        var remark: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(goodsCount)
        out.writeString(goodsName)
        out.writeString(unit)
        out.writeString(price)
        out.writeInt(payType)
        out.writeString(remark)
    }

    class BuyGoodsMoneyInfoCreator : Parcelable.Creator<BuyGoodsMoneyInfo> {
        override fun createFromParcel(parcel: Parcel): BuyGoodsMoneyInfo {
            // Kotlin evaluates arguments left to right, so the reads run in the same order as the
            // writes in writeToParcel and each value lands in its matching constructor parameter.
            // Reordering either the writes or the parameters would assign values to the wrong
            // fields.
            return BuyGoodsMoneyInfo(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BuyGoodsMoneyInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BuyGoodsMoneyInfoCreator()
    }
}
