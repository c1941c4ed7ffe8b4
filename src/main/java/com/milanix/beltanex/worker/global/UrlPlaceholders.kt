/*
 * Holds the tokens found in URL templates, so code can search for them and substitute runtime
 * values.
 */
package com.milanix.beltanex.worker.global

/**
 * URL占位符与字段常量。
 */
object UrlPlaceholders {
    /**
     * The escaped \$ gives a literal dollar sign, so the string is {$userid}.
     */
    const val USERID_PLACEHOLDER = "{\$userid}"
    /**
     * Unlike the others, this token has no dollar sign: it is {nid}.
     */
    const val NID_PLACEHOLDER = "{nid}"
    const val USER_TOKEN_PLACEHOLDER = "{\$usertoken}"
    const val CITY_PLACEHOLDER = "{\$city}"
    const val VER_PLACEHOLDER = "{\$ver}"
    const val COUNTY_PLACEHOLDER = "{\$county}"
    const val CTYPE_PLACEHOLDER = "{\$ctype}"
    const val PLAT_PLACEHOLDER = "{\$plat}"
    const val CITY_ID_PLACEHOLDER = "{\$cityid}"
    const val ORDER_CITY_ID_PLACEHOLDER = "{\$ordercityid}"
    const val MOBILE_PLACEHOLDER = "{\$mobile}"
    const val TIMESTAMP_PLACEHOLDER = "{\$timestamp}"
    const val NICKNAME_PLACEHOLDER = "{\$nickname}"
    const val HEADING_PLACEHOLDER = "{\$heading}"
    /**
     * These tokens are mixed case, so replacement must match {$OrderId} and {$ServiceType}
     * exactly.
     */
    const val ORDER_ID_PLACEHOLDER = "{\$OrderId}"
    const val SERVICE_TYPE_PLACEHOLDER = "{\$ServiceType}"
    const val CENTER_CODE_PLACEHOLDER = "{\$centercode}"
    const val BCT_PLACEHOLDER = "{\$bct}"
}
