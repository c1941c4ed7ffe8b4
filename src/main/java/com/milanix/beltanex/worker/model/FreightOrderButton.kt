/*
 * Describes a button by picture URL, name and link URL, each starting as an empty string, and
 * moves it through a Parcel in that order.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class FreightOrderButton() : Parcelable {
    var picUrl: String? = ""
    var name: String? = ""
    var jumpLinkUrl: String? = ""

    /**
     * Accepts only non-null strings; instances built from a Parcel, or changed by later
     * assignments, can still hold null.
     */
    @JvmOverloads
    constructor(picUrl: String, name: String, jumpLinkUrl: String) : this() {
        this.picUrl = picUrl
        this.name = name
        this.jumpLinkUrl = jumpLinkUrl
    }

    /**
     * readString can return null, so a rebuilt instance may hold null where a newly built one
     * holds an empty string.
     */
    constructor(parcel: Parcel) : this() {
        picUrl = parcel.readString()
        name = parcel.readString()
        jumpLinkUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(picUrl)
        parcel.writeString(name)
        parcel.writeString(jumpLinkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class FreightOrderButtonCreator : Parcelable.Creator<FreightOrderButton> {
        override fun createFromParcel(parcel: Parcel): FreightOrderButton {
            return FreightOrderButton(parcel)
        }

        override fun newArray(size: Int): Array<FreightOrderButton?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = FreightOrderButtonCreator()
    }
}
