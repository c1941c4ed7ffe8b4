/*
 * Holds the common request fields for gateway messages, serialized by Gson under the keys given in
 * SerializedName.
 */
package com.milanix.beltanex.worker

import com.google.gson.annotations.SerializedName

/**
 * 阿里网关的公共请求参数
 */
class CommonRequestParams {
    @SerializedName("Token")
    var token: String? = null

    @SerializedName("DriverID")
    var driverId: String? = null

    @SerializedName("City")
    var city: String? = null

    @SerializedName("County")
    var county: String? = null

    @SerializedName("Type")
    var type = 0

    @SerializedName("LocationX")
    var locationX: String? = null

    @SerializedName("LocationY")
    var locationY: String? = null

    @SerializedName("DeviceID")
    var deviceId: String? = null

    /**
     * MessageSender sets token, ids, location and type but not plat, cType, verStr or verInt, so
     * these defaults are sent.
     */
    @SerializedName("Plat")
    var plat = 1

    @SerializedName("CType")
    var cType = 8

    @SerializedName("VerStr")
    var verStr = ""

    @SerializedName("VerInt")
    var verInt = 1100
}
