/*
 * Holds one smart-assign order push: service type, voice URL, order and sub-order ids, order
 * details, push time and wait duration. Gson fills it by the @SerializedName keys, and orderModel
 * falls back to its field name. @Keep stops shrinking from renaming the fields that reflection
 * depends on. It travels between components as a Parcelable, written field by field in
 * writeToParcel and rebuilt in CREATOR.
 */
package com.veltavia.beltanex.worker.smartAssign

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.model.OrderModel
import androidx.annotation.Keep

@Keep
data class SmartAssignOrderBean(
        @SerializedName("serviceType")
        var serviceType: Int,
        @SerializedName("voiceUrl")
        var voiceUrl: String?,
        @SerializedName("orderId")
        var orderId: String,
        @SerializedName("subOrderIds")
        var subOrderIds: String?,
        /**
         * 订单信息
         */
        var orderModel: OrderModel?,

        /**
         * 推送时间
         */
        @SerializedName("pushTime")
        var pushTime: String,
        /**
         * 等待时长
         */
        @SerializedName("waitDuration")
        var waitDuration: Int
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SmartAssignOrderBean> = object : Parcelable.Creator<SmartAssignOrderBean> {
            // Reads values in exactly the order writeToParcel writes them, so any field added or
            // reordered must change both methods together.
            override fun createFromParcel(source: Parcel): SmartAssignOrderBean {
                return SmartAssignOrderBean(
                        serviceType = source.readInt(),
                        voiceUrl = source.readString(),
                        orderId = source.readString()!!,
                        subOrderIds = source.readString(),
                        orderModel = source.readParcelable(SmartAssignOrderBean::class.java.classLoader),
                        pushTime = source.readString()!!,
                        waitDuration = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SmartAssignOrderBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(serviceType)
        dest.writeString(voiceUrl)
        dest.writeString(orderId)
        dest.writeString(subOrderIds)
        // orderModel may be null, and writeParcelable records that so readParcelable returns null.
        dest.writeParcelable(orderModel, flags)
        dest.writeString(pushTime)
        dest.writeInt(waitDuration)
    }
}
