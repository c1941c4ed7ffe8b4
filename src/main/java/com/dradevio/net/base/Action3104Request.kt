package com.dradevio.net.base

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * Carries no fields, so the delimited form is only the action code.
 */
class Action3104Request : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3104").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
