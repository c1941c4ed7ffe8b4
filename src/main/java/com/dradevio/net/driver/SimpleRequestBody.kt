/*
 * A request bean with no fields. Its toString returns describe, which is DelimitedBuilder text
 * holding only the code "3138".
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class SimpleRequestBody : BaseBean() {

    override fun describe(): String {
        return DelimitedBuilder("3138").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
