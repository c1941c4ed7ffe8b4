package com.dradevio.net.base

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class Action1025Request : BaseBean() {
    /**
     * This getter has no backing field, so Gson does not put "action" in the JSON.
     */
    val action: String get() = "1025"

    override fun describe(): String {
        return DelimitedBuilder(action).toString()
    }

    override fun toString(): String {
        return describe()
    }
}
