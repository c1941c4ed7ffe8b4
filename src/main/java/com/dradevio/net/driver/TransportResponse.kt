/*
 * Reads a TransportID and TransportName pair from the top level of the JSON text with Gson during
 * construction, keeping the result in a nullable property with a plain getter and setter.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

class TransportResponse(json: String) : JsonBean(json) {
    data class QueryTransportBean(
        @SerializedName("TransportID")
        val transportId: Int,

        @SerializedName("TransportName")
        val transportName: String
    )

    private var bean: QueryTransportBean? = GsonUtil.fromJson(json, QueryTransportBean::class.java)

    fun getBean(): QueryTransportBean? {
        return bean
    }

    fun setBean(bean: QueryTransportBean?) {
        this.bean = bean
    }
}
