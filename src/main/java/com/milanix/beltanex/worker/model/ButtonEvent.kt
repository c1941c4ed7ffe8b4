/*
 * Describes a button by its type code, label, position and event code, and lets it be written to a
 * Parcel and rebuilt through CREATOR.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能：按钮事件
 */
class ButtonEvent() : Parcelable {

    var buttonType: Int = 0
    var text: String? = null
    var position: Int = 0
    var eventCode: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(buttonType)
        parcel.writeString(text)
        parcel.writeInt(position)
        parcel.writeInt(eventCode)
    }

    /**
     * Reads int, string, int, int in the order writeToParcel wrote them; a new field must be added
     * at the same place in both.
     */
    private constructor(parcel: Parcel) : this() {
        buttonType=parcel.readInt()
        text=parcel.readString()
        position=parcel.readInt()
        eventCode=parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    class ButtonEventCreator : Parcelable.Creator<ButtonEvent?> {
        override fun createFromParcel(parcel: Parcel): ButtonEvent {
            return ButtonEvent(parcel)
        }

        override fun newArray(size: Int): Array<ButtonEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ButtonEventCreator()
    }
}
