/*
 * Supplies the request text for the freight detail call: describe wraps the fixed function name in
 * a DelimitedBuilder, and toString returns that text for DriverConfigRequest to use.
 */
package com.milanix.beltanex.worker.asyn.net

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class FreightDetailParams : BaseBean() {
    fun getFunctionName(): String {
        return "uu_freight_main_detail"
    }

    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder(getFunctionName())

        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
