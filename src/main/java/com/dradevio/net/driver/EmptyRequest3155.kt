/*
 * Request with no fields. describe passes only "3155" to DelimitedBuilder, and toString returns
 * that same string, so it can be sent as data.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class EmptyRequest3155 : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3155").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
