/*
 * Carries an order id that Gson serializes as orderId; describe builds the parameter text with
 * DelimitedBuilder, and toString returns that same text.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class OrderIdRequest(@SerializedName("orderId")val orderId :String) : BaseBean(){

    /**
     * 构建请求参数
     */
    override fun describe(): String {
        val body = DelimitedBuilder("3134")
        // The id is appended after the fixed code, and it is the only value appended.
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
