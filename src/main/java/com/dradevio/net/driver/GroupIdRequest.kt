/*
 * Wraps one group id, written by Gson as groupId. toString() returns describe(), a
 * DelimitedBuilder tagged "3033" holding that id.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class GroupIdRequest(
    @SerializedName(value = "groupId")
    val Groupid: String
) : BaseBean() {

    override fun describe(): String {
        val builder = DelimitedBuilder("3033")
        builder.append(Groupid)

        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
