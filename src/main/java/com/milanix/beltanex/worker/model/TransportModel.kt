/*
 * Describes a transport type that Gson maps from JSON through the SerializedName keys and that
 * passes between Android components as a Parcelable. @Keep stops code shrinking from removing or
 * renaming the class. The CREATOR rebuilds an instance by reading the five fields in the same
 * order writeToParcel writes them.
 */
package com.milanix.beltanex.worker.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 运输工具Model
 *
 *
 * 1.自行车 2.摩托车 3.汽车（面的） 4.货车

 */
@Keep
class TransportModel constructor(@SerializedName("TransportID")
                          var transportId: Int,
                          @SerializedName("DriverIcon")
                          var driverIcon: String,
                          @SerializedName("TransportName")
                          var transportName: String,
                          @SerializedName("TransportDesc")
                          var transportDesc: String,
                          @SerializedName("TransportTag")
                          var transportTag: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is int id, icon, name, description, tag; the CREATOR reads the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeInt(transportId)
        out.writeString(driverIcon)
        out.writeString(transportName)
        out.writeString(transportDesc)
        out.writeString(transportTag)
    }

    companion object {

        @JvmField
		val CREATOR: Parcelable.Creator<TransportModel> = object : Parcelable.Creator<TransportModel> {
            // Arguments are evaluated left to right, so each readString maps to the constructor
            // parameter in the order it was written.
            override fun createFromParcel(input: Parcel): TransportModel {
                return TransportModel(
                        input.readInt(),
                        input.readString(),
                        input.readString(),
                        input.readString(),
                        input.readString()
                )
            }

            override fun newArray(size: Int): Array<TransportModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
