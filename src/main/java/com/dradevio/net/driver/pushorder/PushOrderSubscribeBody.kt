/*
 * Subscribe request with no fields; describe() yields only an event code, 13011 when
 * UserStatusChecker.isStatusTwo is set and 13009 otherwise.
 */
package com.dradevio.net.driver.pushorder

import com.milanix.beltanex.worker.utils.UserStatusChecker
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class PushOrderSubscribeBody : BaseBean() {
    override fun describe(): String {
        val eventName = if (UserStatusChecker.isStatusTwo) "13011" else "13009"
        return DelimitedBuilder(eventName).toString()
    }
}
