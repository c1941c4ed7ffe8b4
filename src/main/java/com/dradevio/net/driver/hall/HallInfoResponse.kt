/*
 * Parses the whole response JSON into NetHomeHallResponseBody, so data is nullable and readers
 * must check it.
 */
package com.dradevio.net.driver.hall

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

class HallInfoResponse(json: String) : JsonBean(json) {
    val data: NetHomeHallResponseBody? = GsonUtil.fromJson<NetHomeHallResponseBody>(json, NetHomeHallResponseBody::class.java)
}
