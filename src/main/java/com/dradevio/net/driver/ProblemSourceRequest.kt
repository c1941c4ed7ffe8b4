/*
 * Request whose string form is the code "3061" followed by the problem-source value, which Gson
 * names "problemSource".
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ProblemSourceRequest(
        @SerializedName("problemSource")
        val ProblemScore: String
):BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3061").apply {
            append(ProblemScore)
        }.toString()
    }

    /**
     * Loaders send toString, so this delimited form is the wire payload.
     */
    override fun toString(): String {
       return describe()
    }
}
