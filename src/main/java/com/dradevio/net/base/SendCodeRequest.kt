package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * Constructor arguments are plain parameters, copied into the properties in init. A null imgCode
 * is stored as an empty string.
 */
open class SendCodeRequest(
    bizCode: Int,
    receivePhone: String,
    imgCode: String?,
    validateType: Int = 1,
) : BaseBean() {
    override fun describe(): String {
        // The order here (bizCode, phone, validateType, imgCode) differs from declaration order.
        // These appends define the string.
        return DelimitedBuilder("1002")
            .append(bizCode)
            .append(receivePhone)
            .append(validateType)
            .append(imgCode)
            .toString()
    }

    @SerializedName("receivePhone")
    var receivePhone: String = ""

    @SerializedName("imgCode")
    var imgCode: String = ""

    @SerializedName("validateType")
    var validateType: Int = 1

    @SerializedName("bizCode")
    var bizCode: Int = 0

    /**
     * This runs after the property initializers, so these values replace the defaults.
     */
    init {
        this.bizCode = bizCode
        this.receivePhone = receivePhone
        this.imgCode = imgCode ?: ""
        this.validateType = validateType
    }

    override fun toString(): String {
        return describe()
    }
}
