/*
 * Holds one order's display and routing data, such as addresses, status codes, tip badges and
 * sign-photo texts, so it can be written to a Parcel and rebuilt from one. writeToParcel and the
 * protected Parcel constructor walk the fields in one fixed sequence, and the two must stay in
 * step. To add a field, insert its write and its read at the same position. Non-null string fields
 * become an empty string when the Parcel holds null, while hint, jumpUrl and icon keep null.
 * CREATOR rebuilds instances of this class itself.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

open class BaseOrderModel() : Parcelable {
    var orderNo: String = ""
    var fromAddress: String = ""
    var toAddress: String = ""
    /**
     * Starts at 2 rather than 0 for an instance built without a Parcel; a Parcel read replaces it
     * with whatever was written.
     */
    var level: Int = 2
    var remark: String = ""
    var tips: ArrayList<DynamicTipsBean> = arrayListOf()
    var title: String = ""
    var subtitle: String = ""
    var hint: String? = ""

    var status: Int = 0
    var payStatus: Int = 0
    var orderType: Int = 0

    var count: Int = 0

    var priority: Int = 0
    var jumpUrl: String? = null
    /**
     * When the backing value is null, the getter stores a new empty list and returns it, so
     * callers and writeToParcel never see null. A null list read from the Parcel therefore becomes
     * an empty list on first access.
     */
    var extraTips: ArrayList<DynamicTipsBean>? = null
        get() {
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }
    var icon: String? = null
    var flag: Int = 0
    var dispatchMode: Int = 0

    var score: Int = 0

    /** Order state and addresses as the order JSON names them (State, Destination, MyDistance...). */
    var state: Int = 0
    var cityId: Int = 0
    var destination: String = ""
    var userStartAddress: String = ""
    var userDestination: String = ""
    var startPointLocation: String = ""
    var endPointLocation: String = ""
    var myDistance: String = ""
    var freightMoney: String = ""
    var shortOrderNum: String = ""
    /** The sign-photo prompt texts a finish reply hands over (signPicFlag). */
    var signPicDesc: String = ""
    var signPicButtonDesc: String = ""

    /**
     * Each read must match the type and position of its write in writeToParcel; one missing or
     * reordered read shifts every field after it.
     */
    protected constructor(`in`: Parcel) : this() {
        fromAddress = `in`.readString() ?: ""
        toAddress = `in`.readString() ?: ""
        status = `in`.readInt()
        payStatus = `in`.readInt()
        orderType = `in`.readInt()
        level = `in`.readInt()
        count = `in`.readInt()
        remark = `in`.readString() ?: ""
        // Falls back to an empty list if the Parcel holds a null list, which keeps tips non-null.
        tips = `in`.createTypedArrayList(DynamicTipsBean.CREATOR) ?: arrayListOf()
        priority = `in`.readInt()
        title = `in`.readString() ?: ""
        subtitle = `in`.readString() ?: ""
        hint = `in`.readString()
        jumpUrl = `in`.readString()
        extraTips = `in`.createTypedArrayList(DynamicTipsBean.CREATOR)
        icon = `in`.readString()
        flag = `in`.readInt()
        dispatchMode = `in`.readInt()
        // In the Parcel, orderNo comes here, after dispatchMode, not at its declared position;
        // writeToParcel writes it at the same spot.
        orderNo = `in`.readString() ?: ""
        score = `in`.readInt()
        state = `in`.readInt()
        cityId = `in`.readInt()
        destination = `in`.readString() ?: ""
        userStartAddress = `in`.readString() ?: ""
        userDestination = `in`.readString() ?: ""
        startPointLocation = `in`.readString() ?: ""
        endPointLocation = `in`.readString() ?: ""
        myDistance = `in`.readString() ?: ""
        freightMoney = `in`.readString() ?: ""
        shortOrderNum = `in`.readString() ?: ""
        signPicDesc = `in`.readString() ?: ""
        signPicButtonDesc = `in`.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromAddress)
        dest.writeString(toAddress)
        dest.writeInt(status)
        dest.writeInt(payStatus)
        dest.writeInt(orderType)
        dest.writeInt(level)
        dest.writeInt(count)
        dest.writeString(remark)
        dest.writeTypedList(tips)
        dest.writeInt(priority)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(hint)
        dest.writeString(jumpUrl)
        dest.writeTypedList(extraTips)
        dest.writeString(icon)
        dest.writeInt(flag)
        dest.writeInt(dispatchMode)
        dest.writeString(orderNo)
        dest.writeInt(score)
        dest.writeInt(state)
        dest.writeInt(cityId)
        dest.writeString(destination)
        dest.writeString(userStartAddress)
        dest.writeString(userDestination)
        dest.writeString(startPointLocation)
        dest.writeString(endPointLocation)
        dest.writeString(myDistance)
        dest.writeString(freightMoney)
        dest.writeString(shortOrderNum)
        dest.writeString(signPicDesc)
        dest.writeString(signPicButtonDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    class BaseOrderModelCreator : Parcelable.Creator<BaseOrderModel> {
        override fun createFromParcel(`in`: Parcel): BaseOrderModel {
            return BaseOrderModel(`in`)
        }

        override fun newArray(size: Int): Array<BaseOrderModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BaseOrderModelCreator()
    }
}
