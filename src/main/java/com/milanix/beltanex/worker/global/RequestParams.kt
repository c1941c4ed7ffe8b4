/*
 * Holds the parameter names and fixed values used to build request parameters.
 */
package com.milanix.beltanex.worker.global

/**
 * 请求参数键名与固定值。
 */
object RequestParams {
    const val NONCE_PARAM = "nonce"
    const val SIGN_PARAM = "sign"
    const val BCT_PARAM = "bct"
    const val BUSINESS_CODE_TYPE_PARAM = "BusinessCodeType"
    const val ENCRYPT_TYPE_PARAM = "encryptType"
    /**
     * These are combined "key:value" strings, not bare keys. They pair with ENCRYPT_TYPE_PARAM and
     * JAVA_API_PARAM.
     */
    const val ENCRYPT_TYPE_0 = "encryptType:0"
    const val ENCRYPT_TYPE_1 = "encryptType:1"
    const val JAVA_API_PARAM = "javaApi"
    const val JAVA_API_1 = "javaApi:1"
    const val VERSION_PARAM = "v"
    const val PLAT_PARAM = "plat"
    const val X_PARAM = "x"
    const val Y_PARAM = "y"
    const val ACCURACY_PARAM = "accuracy"
    const val DID_PARAM = "did"
    const val M_PARAM = "m"
    const val T_PARAM = "t"
    /**
     * Keys are case-sensitive, so "Ctype", "BusinessCodeType" and "UUBuildTypes" must be sent
     * exactly as written.
     */
    const val CTYPE_PARAM = "Ctype"
    const val ASGN_PARAM = "asgn"
    const val CITY_PARAM = "city"
    const val COUNTY_PARAM = "county"
    const val CHANNEL_ID_PARAM = "channelid"
    const val P_PARAM = "p"
    const val UU_BUILD_TYPES_PARAM = "UUBuildTypes"
    const val JPUSH_REGISTER_ID_PARAM = "JpushRegisterID"
    const val XINGE_TOKEN_PARAM = "XingeToken"
    const val TIMESPAN_PARAM = "timespan"
}
