/*
 * A request bean that pairs a source number with a URL. Its fields are private, so they leave the
 * object only through Gson or toString.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class UrlSourceRequest(
        @SerializedName("source")
        private val source: Int,
        @SerializedName("url")
        private val url: String?) : BaseBean() {
    override fun describe(): String {
        val body = DelimitedBuilder("3089")
        // url is appended before source, which is the reverse of the constructor order.
        body.append(url)
        body.append(source)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
