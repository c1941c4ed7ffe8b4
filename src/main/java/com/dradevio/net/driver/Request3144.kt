/*
 * Has no payload: describe and toString both yield a DelimitedBuilder holding only code "3144".
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class Request3144 : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3144").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
