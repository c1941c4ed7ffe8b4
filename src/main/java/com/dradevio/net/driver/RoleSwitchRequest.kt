/*
 * Carries the target role. newRoleType is the only appended field, and NetSwitchRole.processResult
 * reads it back to update the user level.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 *NET 3137
 *切换角色
 */
class RoleSwitchRequest(
    @SerializedName("newRoleType")
    val newRoleType: Int
) : BaseBean() {
    override fun describe(): String = DelimitedBuilder("3137").apply {
        append(newRoleType)
    }.toString()

    override fun toString(): String {
        return describe()
    }
}
