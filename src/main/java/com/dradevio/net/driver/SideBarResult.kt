/*
 * Gson-mapped sidebar response with a nullable item list and a mutable keFuSwitch that defaults to
 * 0.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName

data class SideBarResult(
        @SerializedName("sidebarItems")
        val sidebarItems: List<SidebarItem>? = null,
        @SerializedName("keFuSwitch")
        var keFuSwitch: Int = 0
) {
    /**
     * The label differs from the class name.
     */
    override fun toString(): String {
        return "NetSingleSideBarResult(sidebarItems=$sidebarItems, keFuSwitch=$keFuSwitch)"
    }
}
