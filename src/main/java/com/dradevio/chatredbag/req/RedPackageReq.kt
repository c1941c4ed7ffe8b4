/*
 * Holds the fields of a red-package request and carries them between Android components as a
 * Parcelable. The nine-argument constructor sets every field except maxAmount and discount, which
 * keep their 0.0 defaults. The Parcel constructor and writeToParcel read and write all eleven
 * fields in one fixed order, and the CREATOR companion rebuilds instances through that Parcel
 * constructor.
 */
package com.dradevio.chatredbag.req

import android.os.Parcel
import android.os.Parcelable

class RedPackageReq : Parcelable {
    /**
     * Defaults to 1 when no value is given; the other numeric fields default to zero.
     */
    var status = 1
    var type = 0
    var amount = 0.0
    var count = 0
    var price = 0.0
    var title: String? = null
    var content: String? = null
    var extra: String? = null
    var remark: String? = null
    var maxAmount = 0.0
    var discount = 0.0

    constructor(
        type: Int,
        amount: Double,
        count: Int,
        price: Double,
        title: String?,
        content: String?,
        extra: String?,
        remark: String?,
        status: Int
    ) {
        this.type = type
        this.amount = amount
        this.count = count
        this.price = price
        this.title = title
        this.content = content
        this.extra = extra
        this.remark = remark
        this.status = status
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, maxAmount first and remark
     * last, so reordering or adding a field in one method without the other shifts values into the
     * wrong fields.
     */
    protected constructor(`in`: Parcel) {
        maxAmount = `in`.readDouble()
        discount = `in`.readDouble()
        status = `in`.readInt()
        type = `in`.readInt()
        amount = `in`.readDouble()
        count = `in`.readInt()
        price = `in`.readDouble()
        title = `in`.readString()
        content = `in`.readString()
        extra = `in`.readString()
        remark = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(maxAmount)
        dest.writeDouble(discount)
        dest.writeInt(status)
        dest.writeInt(type)
        dest.writeDouble(amount)
        dest.writeInt(count)
        dest.writeDouble(price)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(extra)
        dest.writeString(remark)
    }

    /**
     * The companion is named CREATOR, the static field name the Parcelable machinery looks up when
     * it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RedPackageReq> {
        override fun createFromParcel(source: Parcel): RedPackageReq {
            return RedPackageReq(source)
        }

        override fun newArray(size: Int): Array<RedPackageReq?> {
            return arrayOfNulls(size)
        }
    }
}
