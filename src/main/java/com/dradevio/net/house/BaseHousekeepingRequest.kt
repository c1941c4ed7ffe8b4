/*
 * Base body for housekeeping calls, pairing an API path with a JSON string that Gson writes under
 * the names api and requestJson. Subclasses pass the path and their encoded body. The body
 * defaults to an empty JSON object and can be replaced later through setJson.
 */
package com.dradevio.net.house

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

internal open class BaseHousekeepingRequest(
    @SerializedName("api") private val api: String,
    requestJson: String = "{}"
) : BaseBean() {
    @SerializedName("requestJson")
    private var requestJson: String

    init {
        this.requestJson = requestJson
    }

    override fun describe(): String {
        val mDelimitedBuilder = DelimitedBuilder("3153")
        mDelimitedBuilder.append(api)
        mDelimitedBuilder.append(requestJson)
        return mDelimitedBuilder.toString()
    }

    fun setJson(json: String) {
        requestJson = json
    }
}
