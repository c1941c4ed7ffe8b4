/*
 * Request body whose leading code depends on type, with id appended after it.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 类型与id请求包
 */
class TypedIdRequestBody(val type: Int, @SerializedName("id") val id: Int) : BaseBean() {
    override fun describe(): String {
        // Type 1 gives 3123 and any other value, such as 0 or 2, gives 3124, so
        // TypedIdRequestBody(2, 7) yields 3124 followed by 7.
        val content = DelimitedBuilder(if (type == 1) "3123" else "3124")
        content.append(id)
        return content.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
