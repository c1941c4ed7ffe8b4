/*
 * Carries a certificate number, company and expiry time under Gson JSON names, plus the urls list
 * inherited from UrlList.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName

class CertificateReq (
    @SerializedName("CertificateNum")
    private val CertificateNum: String,
    @SerializedName("Company")
    private val Company: String,
    @SerializedName("ExpireTime")
    private val ExpireTime: String
) : UrlList()
