/*
 * Has no fields, so its text form is only the fixed code from DelimitedBuilder.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class PingRequest: BaseBean() {

    override fun describe(): String {
        return DelimitedBuilder("3051").toString()
    }

    override fun toString(): String {
        // Any string conversion yields the same text as describe.
        return describe()
    }
}
