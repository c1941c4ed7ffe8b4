/*
 * Holds an id in the property orderId, which Gson serializes as wayBillId; describe appends it
 * after a fixed code through DelimitedBuilder, and toString returns that text.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class WayBillIdRequest2(@SerializedName("wayBillId")val orderId:String)  : BaseBean() {

    /**
     * 构建请求参数
     */
    override fun describe(): String {
        val body = DelimitedBuilder("3130")
        // The id stored in orderId is the only value appended after the code.
        body.append(orderId)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }

    companion object {
        const val STABLE_BITS = 0
    }
}
