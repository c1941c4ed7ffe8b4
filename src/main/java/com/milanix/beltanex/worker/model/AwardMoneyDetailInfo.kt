/*
 * Carries a remark and a list of title/content pairs through a Parcel, so one instance can pass
 * between Android components. writeToParcel writes the values, and the Parcel constructor reads
 * them back. The platform reaches that constructor through the CREATOR field, which it finds by
 * name. Both sides handle the remark first and the list second. The nested detail type follows the
 * same pattern for its two strings.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class AwardMoneyDetailInfo() : Parcelable {

    var remark: String? = null

    /**
     * Reads never return null: a missing list comes back as a new empty list, and that list is not
     * stored. As a result, writeToParcel writes an empty list, and a null list comes back from a
     * round trip as an empty one.
     */
    var awardDetails: List<AwardDetail>? = null
        get() = field ?: arrayListOf()

    constructor(`in`: Parcel) : this() {
        remark = `in`.readString()
        awardDetails = `in`.createTypedArrayList(AwardDetail.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(remark)
        dest.writeTypedList(awardDetails)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AwardMoneyDetailInfoCreator : Parcelable.Creator<AwardMoneyDetailInfo> {
        override fun createFromParcel(parcel: Parcel): AwardMoneyDetailInfo {
            return AwardMoneyDetailInfo(parcel)
        }

        override fun newArray(size: Int): Array<AwardMoneyDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AwardMoneyDetailInfoCreator()
    }

    class AwardDetail() : Parcelable {
        @JvmField
        var title: String? = null

        @JvmField
        var content: String? = null

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(content)
        }

        override fun describeContents(): Int {
            return 0
        }

        protected constructor(`in`: Parcel) : this() {
            title = `in`.readString()
            content = `in`.readString()
        }

        class AwardDetailCreator : Parcelable.Creator<AwardDetail> {
            override fun createFromParcel(`in`: Parcel): AwardDetail? {
                return AwardDetail(`in`)
            }

            override fun newArray(size: Int): Array<AwardDetail?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = AwardDetailCreator()
        }
    }
}
