/*
 * Carries a payment transfer record (times, type, note, amount, image list and status) between
 * Android components as a Parcelable. Fields are written and read in one fixed order, and images
 * is never handed out as null.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class TransferInfoModel() : Parcelable {
    var sendTime: Long = 0L// 付款时间
    var transferType: Int = 0// 交易类型
    var deadline: Long = 0L// 领取截至时间
    var note: String? = null// 付款信息
    var amount: Double = 0.0// 付款金额
    /**
     * 获取照片列表
     */
// 图片列表
    var images: ArrayList<String>? = null
        get() {
            // Lazily replaces a null list with an empty one, so callers and writeToParcel always
            // get a list even when the parcel held none.
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        private set
    var status: Int = 0 //-1申请退款   0 未付款  1 转账中  2转账成功  3转账失败

    protected constructor(parcel: Parcel) : this() {
        sendTime = parcel.readLong()
        transferType = parcel.readInt()
        deadline = parcel.readLong()
        note = parcel.readString()
        amount = parcel.readDouble()
        // createStringArrayList returns null for a null list; the images getter turns that into an
        // empty list on first access.
        images = parcel.createStringArrayList()
        status =parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sendTime)
        dest.writeInt(transferType)
        dest.writeLong(deadline)
        dest.writeString(note)
        dest.writeDouble(amount)
        dest.writeStringList(images)
        dest.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransferInfoModel> {
        override fun createFromParcel(parcel: Parcel): TransferInfoModel? {
            return TransferInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<TransferInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
