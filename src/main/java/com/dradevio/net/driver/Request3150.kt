/*
 * Has no payload: describe and toString both yield a DelimitedBuilder holding only code "3150".
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class Request3150 : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3150").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
