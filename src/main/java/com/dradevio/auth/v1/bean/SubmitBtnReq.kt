/*
 * Holds the fields of a real-name submission and carries them in three forms: JSON through the
 * Gson key names, an Android Parcel for passing between components, and a comma-joined string from
 * toString. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, with sex as an Int between address and secondContact. The toString order is separate
 * from the Parcel order.
 */
package com.dradevio.auth.v1.bean

import android.os.Parcel
import android.os.Parcelable

import com.alvirel.common.CommonUtils
import com.google.gson.annotations.SerializedName

class SubmitBtnReq : Parcelable {
    @SerializedName("realName")
    var realName: String? = null

    @SerializedName("idCode")
    var idCode: String? = null

    @SerializedName("userFace")
    var userFace: String? = null

    @SerializedName("idFrontPhoto")
    var idFrontPhoto: String? = null

    /**
     * The JSON key differs from the property name, and Gson uses the annotation value, so renaming
     * the property does not change the wire key; the same holds for handHeIDPhoto below.
     */
    @SerializedName("idBakPhoto")
    var idBackPhoto: String? = null

    @SerializedName("handHeIDPhoto")
    var handHeldIdPhoto: String? = null

    @SerializedName("professionContent")
    var professionContent: String? = null

    @SerializedName("address")
    var address: String? = null

    /**
     * Defaults to 2, and the nine-argument constructor does not set it, so objects built that way
     * carry 2 unless it is assigned later.
     */
    @SerializedName("sex")
    var sex = 2

    @SerializedName("secondContact")
    var secondContact: String? = null

    /**
     * Reads strings and one Int in exactly the order writeToParcel writes them; any field added to
     * one side must be added at the same position on the other.
     */
    protected constructor(`in`: Parcel) {
        sex = 2
        realName = `in`.readString()
        idCode = `in`.readString()
        userFace = `in`.readString()
        idFrontPhoto = `in`.readString()
        idBackPhoto = `in`.readString()
        handHeldIdPhoto = `in`.readString()
        professionContent = `in`.readString()
        address = `in`.readString()
        sex = `in`.readInt()
        secondContact = `in`.readString()
    }

    /**
     * Parameters end with secondContact, address, professionContent, which is not the field order,
     * so positional callers must follow this signature; sex keeps its default.
     */
    constructor(realName: String?, idCode: String?, userFace: String?, idFrontPhoto: String?, idBackPhoto: String?,
                handHeldIdPhoto: String?, secondContact: String?, address: String?, professionContent: String?) {
        this.realName = realName
        this.idCode = idCode
        this.userFace = userFace
        this.idFrontPhoto = idFrontPhoto
        this.idBackPhoto = idBackPhoto
        this.handHeldIdPhoto = handHeldIdPhoto
        this.professionContent = professionContent
        this.address = address
        this.secondContact = secondContact
    }

    override fun toString(): String {
        var sb = StringBuilder()
        // Emits the literal "3010", then each string field through CommonUtils.formatParam, then
        // sex raw, all joined by commas; with default sex the string ends in ",2". SubmitBtnTask
        // passes this string as the first request parameter.
        sb.append("3010").append(",")
                .append(CommonUtils.formatParam(realName)).append(",")
                .append(CommonUtils.formatParam(idCode)).append(",")
                .append(CommonUtils.formatParam(userFace)).append(",")
                .append(CommonUtils.formatParam(idFrontPhoto)).append(",")
                .append(CommonUtils.formatParam(idBackPhoto)).append(",")
                .append(CommonUtils.formatParam(handHeldIdPhoto)).append(",")
                .append(CommonUtils.formatParam(secondContact)).append(",")
                .append(CommonUtils.formatParam(address)).append(",")
                .append(CommonUtils.formatParam(professionContent)).append(",")
                .append(sex)
        return sb.toString()
    }

    /**
     * 0 flags no special objects such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(realName)
        dest.writeString(idCode)
        dest.writeString(userFace)
        dest.writeString(idFrontPhoto)
        dest.writeString(idBackPhoto)
        dest.writeString(handHeldIdPhoto)
        dest.writeString(professionContent)
        dest.writeString(address)
        dest.writeInt(sex)
        dest.writeString(secondContact)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SubmitBtnReq> {
        override fun createFromParcel(parcel: Parcel): SubmitBtnReq {
            return SubmitBtnReq(parcel)
        }

        override fun newArray(size: Int): Array<SubmitBtnReq?> {
            return arrayOfNulls(size)
        }
    }
}
