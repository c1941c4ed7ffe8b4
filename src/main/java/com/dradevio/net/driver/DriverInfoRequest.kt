/*
 * Produces request parameters that hold only a fixed code from DelimitedBuilder, with no other
 * fields; toString returns the same text.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class DriverInfoRequest : BaseBean(){
    /**
     * 构建请求参数
     */
    override fun describe(): String {
        // Every instance yields identical text because nothing is appended after the code.
        return DelimitedBuilder("3140").toString()
    }

    override fun toString(): String {
        return describe()
    }

    companion object {
        const val STABLE_BITS = 0
    }
}
