/*
 * Holds one item of the two-level other-problem list: its id, its parent's id, its text and an
 * icon URL. The request parser treats parent id 0 as a top-level item. A Parcel carries all four
 * fields in a fixed order.
 */
package com.dradevio.feedback.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: 其它问题
 */
class FeedBackMoreProModel() : Parcelable {

    /**
     * 问题ID
     */
    var itemId = 0

    /**
     * 父级问题ID
     */
    var parentId = 0

    /**
     * 问题描述
     */
    var problem: String? = null

    /**
     * 图标URL地址,没有就为""
     */
    var icon: String? = null

    /**
     * Reads two ints and then two strings, matching writeToParcel exactly, because the order is
     * the only thing that links written values to fields.
     */
    protected constructor(parcel: Parcel) : this() {
        itemId = parcel.readInt()
        parentId = parcel.readInt()
        problem = parcel.readString()
        icon = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemId)
        dest.writeInt(parentId)
        dest.writeString(problem)
        dest.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedBackMoreProModel> {
        override fun createFromParcel(parcel: Parcel): FeedBackMoreProModel {
            return FeedBackMoreProModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedBackMoreProModel?> {
            return arrayOfNulls(size)
        }
    }
}
