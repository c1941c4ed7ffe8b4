/*
 * Fieldless request body whose describe(), and so toString(), gives a DelimitedBuilder holding
 * only code 3151.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 接口无参请求包
 */
class EmptyRequestBodyA : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3151").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
