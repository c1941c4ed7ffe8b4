/*
 * Builds the request text for a fixed command code: describe() and toString() both return the
 * DelimitedBuilder string made from getCommandCode(), "1037".
 */
package com.milanix.beltanex.worker.asyn.net

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderSendTypeRequest : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder(getCommandCode())
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun getCommandCode(): String {
        return "1037"
    }
}
