/*
 * Request bean whose text form is always DelimitedBuilder output built from "3045"; toString
 * returns describe().
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 固定为3045 的接口参数
 */
class FixedBodyRequest : BaseBean(){
    override fun describe(): String {
        return DelimitedBuilder("3045").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
