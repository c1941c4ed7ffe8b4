/*
 * Request body carrying a single state value. Its text form, also returned by toString, holds only
 * the command code, while state reaches the JSON form through its serialized name.
 */
package com.milanix.beltanex.worker.asyn.net

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 状态上报请求体
 */
@StabilityInferred(parameters = 0)
class StateReportRequest(
    @SerializedName("state")
    val state: Int,
) : BaseBean() {
    override fun describe(): String {
        val vAction = DelimitedBuilder(command())
        return vAction.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun command(): String {
        return "3062"
    }
}
