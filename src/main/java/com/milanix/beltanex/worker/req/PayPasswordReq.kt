/*
 * Carries the fields of a 3035 pay-password request and can pass between Android components as a
 * Parcelable. toString joins phone, password, verify code, device id and old password with commas,
 * unencoded, and prints null for any unset value.
 */
package com.milanix.beltanex.worker.req

import android.os.Parcel
import android.os.Parcelable

class PayPasswordReq : Parcelable {
    var phone: String? = null

    var password: String? = null

    var verifyCode: String? = null

    var deviceId: String? = null

    var oldPassword: String? = null

    constructor(
        phone: String?,
        password: String?,
        verifyCode: String?,
        deviceId: String?,
        oldPassword: String?
    ) {
        this.phone = phone
        this.password = password
        this.verifyCode = verifyCode
        this.deviceId = deviceId
        this.oldPassword = oldPassword
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every field into the wrong property.
     */
    protected constructor(`in`: Parcel) {
        phone = `in`.readString()
        password = `in`.readString()
        verifyCode = `in`.readString()
        deviceId = `in`.readString()
        oldPassword = `in`.readString()
    }

    override fun toString(): String {
        return StringBuffer().append("3035").append(",")
                .append(phone).append(",")
                .append(password).append(",")
                .append(verifyCode).append(",")
                .append(deviceId).append(",")
                .append(oldPassword).toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeString(password)
        dest.writeString(verifyCode)
        dest.writeString(deviceId)
        dest.writeString(oldPassword)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field, which Android looks up
     * to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PayPasswordReq> {
        override fun createFromParcel(`in`: Parcel): PayPasswordReq {
            return PayPasswordReq(`in`)
        }

        override fun newArray(size: Int): Array<PayPasswordReq?> {
            return arrayOfNulls(size)
        }
    }
}
