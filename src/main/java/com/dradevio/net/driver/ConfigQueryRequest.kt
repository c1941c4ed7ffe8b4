/*
 * Builds a query with no fields, so its delimited string holds only the fixed DelimitedBuilder
 * argument; toString returns that same string.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ConfigQueryRequest : BaseBean() {
    override fun describe(): String = DelimitedBuilder("3101").toString()

    override fun toString(): String = describe()
}
