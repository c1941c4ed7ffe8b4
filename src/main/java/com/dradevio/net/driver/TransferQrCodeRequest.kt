/*
 * Request under code 3133 that submits QR code data.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 提交二维码
 */
class TransferQrCodeRequest(
    //二维码数据
    @SerializedName("transferQrCodeInfo") private val transferQrCodeInfo: String?
) : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3133").apply {
            // transferQrCodeInfo is the only value appended. It is nullable, so the text depends
            // on how DelimitedBuilder handles null.
            append(transferQrCodeInfo)
        }.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
