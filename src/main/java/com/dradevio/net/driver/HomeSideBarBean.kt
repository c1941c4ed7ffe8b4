/*
 * Parses JSON with GsonUtil into SideBarResult, then sorts its items into a single home bar item
 * and a list of side bar items.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

class HomeSideBarBean(json: String) : JsonBean(json) {
    var keFuSwitch =0
        private set
    var sideBar: ArrayList<SidebarItem>? = null
        private set
    var homeBar: SidebarItem? = null
        private set
    init {
        val result = GsonUtil.fromJson(json, SideBarResult::class.java)
        // Becomes 0 when parsing yields null or the field is missing. After this point, sideBar is
        // always a non-null list.
        keFuSwitch = result?.keFuSwitch  ?:0
        sideBar = ArrayList()
        if (result?.sidebarItems != null) {
            result.sidebarItems?.forEach {
                it?.apply {
                    // Null items are skipped. An item with menuType 10 sets homeBar, with the last
                    // such item winning, and never enters sideBar. Otherwise, only items with
                    // menuSwitch 1 are kept. Example: items with menuType 10, menuSwitch 1 and
                    // menuSwitch 0 give homeBar the first item and sideBar only the second.
                    if (menuType != null && menuType == 10){
                        homeBar = it
                    }else if (menuSwitch != null && menuSwitch == 1){
                        sideBar?.add(it)
                    }
                }
            }

        }
    }
}
