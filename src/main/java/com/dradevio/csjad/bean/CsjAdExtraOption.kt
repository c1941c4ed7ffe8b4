/*
 * Packs the settings a splash ad request needs (app id, code id, user data, ad type, debug flag
 * and image size) into a Parcelable, so they can travel in Intents or Bundles.
 */
package com.dradevio.csjad.bean

import android.os.Parcel
import android.os.Parcelable

// 穿山甲ad必须配置的参数
data class CsjAdExtraOption(
        val appId: String,
        val codeId: String,
        val userId: String,
        val customData: String,
        val adType: Int,
        val isDebug: Int,
        val width : Int = 500,
        val height : Int = 500) : Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The !! makes a null string
     * in the parcel throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(codeId)
        parcel.writeString(userId)
        parcel.writeString(customData)
        parcel.writeInt(adType)
        parcel.writeInt(isDebug)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the object named CREATOR to rebuild single instances and arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<CsjAdExtraOption> {
        override fun createFromParcel(parcel: Parcel): CsjAdExtraOption {
            return CsjAdExtraOption(parcel)
        }

        override fun newArray(size: Int): Array<CsjAdExtraOption?> {
            return arrayOfNulls(size)
        }
    }


}
