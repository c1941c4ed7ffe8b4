/*
 * Builds a driver verification request in one of two modes, code or token, through the two factory
 * methods, which fill the shared fields and set verifyType to 0 or 1. The Gson-named fields form
 * the serialized body, while toString joins the same values into a comma-separated line that
 * begins with 1019. Instances are built through the factories, since every field setter is private
 * to this class.
 */
package com.milanix.beltanex.worker.req

import com.alvirel.common.CommonUtils
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

class DriverVerifyRequest : BaseBean() {

    /**
     * mobile and loginPwd can be read from outside, but only code in this class can set them.
     */
    @SerializedName("mobile")
    var mobile: String? = null
        private set

    @SerializedName("loginPwd")
    var loginPwd: String? = null
        private set

    @SerializedName("cityId")
    private var cityId: String? = null

    @SerializedName("verifyCode")
    private var verifyCode: String? = null

    @SerializedName("verifyToken")
    private var verifyToken: String? = null

    @SerializedName("verifyType")
    private var verifyType: Int = 0

    @SerializedName("permanentAddress")
    private var permanentAddress: String? = null

    @SerializedName("permanentAddressLocation")
    private var permanentAddressLocation: String? = null

    override fun toString(): String {
        // Field order is fixed: 1019, mobile, password, code, city, an empty slot, type, token,
        // address, location; code and city are inserted without encoding.
        return "1019," + CommonUtils.encode(mobile) + "," + CommonUtils.encode(loginPwd) + "," + verifyCode +
            "," + cityId + ",," + verifyType + "," + CommonUtils.encode(verifyToken) + "," +
            CommonUtils.encode(permanentAddress) + "," + CommonUtils.encode(permanentAddressLocation)
    }

    companion object {

        private const val VERIFY_TYPE_CODE = 0

        private const val VERIFY_TYPE_TOKEN = 1

        /**
         * Code mode leaves verifyToken null and sets verifyType to 0.
         */
        @JvmStatic
        fun newCodeVerify(
            mobile: String?,
            loginPwd: String?,
            cityId: String?,
            verifyCode: String?,
            permanentAddress: String,
            permanentAddressLocation: String
        ): DriverVerifyRequest {
            val newRequest = DriverVerifyRequest()
            newRequest.mobile = mobile
            newRequest.loginPwd = loginPwd
            newRequest.cityId = cityId
            newRequest.verifyCode = verifyCode
            newRequest.verifyType = VERIFY_TYPE_CODE
            newRequest.permanentAddress = permanentAddress
            newRequest.permanentAddressLocation = permanentAddressLocation
            return newRequest
        }

        /**
         * Token mode leaves verifyCode null, so toString writes the text null in its slot, and
         * sets verifyType to 1.
         */
        @JvmStatic
        fun newTokenVerify(
            mobile: String?,
            loginPwd: String?,
            cityId: String?,
            verifyToken: String?,
            permanentAddress: String,
            permanentAddressLocation: String
        ): DriverVerifyRequest {
            val newRequest = DriverVerifyRequest()
            newRequest.mobile = mobile
            newRequest.loginPwd = loginPwd
            newRequest.cityId = cityId
            newRequest.verifyToken = verifyToken
            newRequest.verifyType = VERIFY_TYPE_TOKEN
            newRequest.permanentAddress = permanentAddress
            newRequest.permanentAddressLocation = permanentAddressLocation
            return newRequest
        }
    }
}
