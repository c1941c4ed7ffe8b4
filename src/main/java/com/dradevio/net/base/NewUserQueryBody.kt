/*
 * Request body whose delimited text is just the code 3103 with no fields appended; toString
 * returns that text, which RecommendRuleRequest sends.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * description : 邀请规则
 */
class NewUserQueryBody : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3103").toString()
    }

    override fun toString(): String {
        return describe()
    }


}
