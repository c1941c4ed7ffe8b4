/*
 * Fieldless request; describe and toString both yield a builder holding just its fixed code.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class Request3081 : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3081").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
