/*
 * Holds one common feedback problem, an integer id and its text, and lets Android pass it between
 * components as a Parcelable, with the CREATOR companion rebuilding instances from a Parcel.
 */
package com.dradevio.feedback.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: 常见问题
 */
class FeedBackCommonProModel() : Parcelable {
    /**
     * 问题ID
     */
    var itemId = 0

    /**
     * 问题描述
     */
    var problem: String? = null

    /**
     * Reads the fields in the same order writeToParcel writes them; reordering either side would
     * swap or corrupt values.
     */
    protected constructor(parcel: Parcel) : this() {
        itemId = parcel.readInt()
        problem = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemId)
        dest.writeString(problem)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedBackCommonProModel> {
        override fun createFromParcel(parcel: Parcel): FeedBackCommonProModel {
            return FeedBackCommonProModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedBackCommonProModel?> {
            return arrayOfNulls(size)
        }
    }
}
