/*
 * Describes one styled tip badge by its text, text colour, background colour, border colour and
 * icon URL, and moves it through a Parcel.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

class DynamicTipsBean @JvmOverloads constructor(
    var text: String?,
    var textColor: String?,
    var backgroundColor: String?,
    var iconUrl: String?,
    var borderColor: String? = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(textColor)
        dest.writeString(backgroundColor)
        dest.writeString(iconUrl)
        dest.writeString(borderColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The reads below overwrite these colour defaults at once, so a rebuilt bean holds exactly
     * what was written, null included.
     */
    protected constructor(`in`: Parcel) : this("", "#FFFFFF", "#FFFFFF", "", "#FF6900") {
        text = `in`.readString()
        textColor = `in`.readString()
        backgroundColor = `in`.readString()
        iconUrl = `in`.readString()
        borderColor = `in`.readString()
    }

    class DynamicTipsBeanCreator : Parcelable.Creator<DynamicTipsBean> {
        override fun createFromParcel(`in`: Parcel): DynamicTipsBean? {
            return DynamicTipsBean(`in`)
        }

        override fun newArray(size: Int): Array<DynamicTipsBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = DynamicTipsBeanCreator()
    }
}
