/*
 * A request bean whose mobile, token and carrier are serialized under lowercase keys. describe and
 * toString both return a DelimitedBuilder string: apiCode "1033" followed by the three fields in
 * that order.
 */
package com.milanix.beltanex.worker.asyn.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class CarrierLoginRequest(@SerializedName("mobile")
                      val mobile: String?,
                          @SerializedName("token")
                      val token: String?,
                          @SerializedName("carrier")
                      val carrier: String?) : BaseBean() {

    override fun describe(): String {
        val query = DelimitedBuilder(apiCode)
        query.append(mobile)
        query.append(token)
        query.append(carrier)
        return query.toString()
    }

    override fun toString(): String {
        return describe()
    }

    /**
     * A computed getter with no backing field, so Gson does not serialize it.
     */
    val apiCode: String
        get() = "1033"
}
