/*
 * Request whose describe() text holds only function code "3024", with no further fields appended.
 */
package com.dradevio.baseorder.net

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class FixedCodeRequest : BaseBean() {
    val functionName: String
        get() = "3024"

    override fun describe(): String {
        return DelimitedBuilder(functionName).toString()
    }
}
