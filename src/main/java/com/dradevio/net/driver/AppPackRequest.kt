/*
 * Request holding one appPack number; describe, also used by toString, appends it to a builder
 * seeded with a fixed code.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class AppPackRequest(@SerializedName("appPack") val appPack: Long) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3127")
        builder.append(appPack)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
