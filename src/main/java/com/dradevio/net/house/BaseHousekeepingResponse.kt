/*
 * Keeps the raw response text in json so callers can pass it to their own parsers.
 */
package com.dradevio.net.house

import com.dradevio.retrofit2.bean.JsonBean

open class BaseHousekeepingResponse(json: String) : JsonBean(json) {

    val json: String = json
}
