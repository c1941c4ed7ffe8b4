/*
 * Carries one integer type, serialized by Gson under "type" and as delimited text.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class TypeQueryRequest(@SerializedName("type") val type:Int) : BaseBean() {
    
    override fun describe(): String {
        // Rebuilt on each call, holding the constant followed by the type.
        val requestBody =  DelimitedBuilder("3042").apply {
            append(type)
        }
        return requestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
    
}
