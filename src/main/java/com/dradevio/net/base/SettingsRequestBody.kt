/*
 * Request body with no fields whose delimited text, from describe() and toString alike, is just
 * the code 1034.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class SettingsRequestBody : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("1034").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
