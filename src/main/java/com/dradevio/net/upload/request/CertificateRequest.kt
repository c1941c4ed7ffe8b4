/*
 * Request body with upload type "1" carrying a certificate number, company and expiry time, each
 * serialized by Gson under its capitalized name.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class CertificateRequest(
    @SerializedName("CertificateNum")
    private val CertificateNum:String,
    @SerializedName("Company")
    private val Company:String,
    @SerializedName("ExpireTime")
    private val ExpireTime:String,
) : TypedUploadRequest("1")
