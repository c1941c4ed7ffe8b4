/*
 * Request with no fields: describe and toString both give only the DelimitedBuilder string made
 * from fixed code 3036.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

//获取配置
class ConfigBizRequest : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3036").toString()
    }

    override fun toString(): String {
        return describe()
    }
}
