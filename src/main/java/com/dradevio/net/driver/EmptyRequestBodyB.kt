/*
 * Fieldless request body whose describe(), and so toString(), gives a DelimitedBuilder holding
 * only code 3139.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 接口无参请求包
 */
class EmptyRequestBodyB : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3139").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
