/*
 * The screen implements this interface so SlideTopProcess can push loading state, profile data,
 * sidebar entries, role lists and refresh requests back to it.
 */
package com.dradevio.homeinfo.activity

import com.milanix.beltanex.worker.asyn.net.RoleType
import com.dradevio.net.driver.SidebarItem
import app.profile.UserProfile

interface ProcessCallback {
    fun hideLoading()
    fun showTopInfo(info: UserProfile)
    fun showSideBar(list: List<SidebarItem>?,item: SidebarItem?, ss: Int)
    fun refreshData()
    fun showRoles(it: List<RoleType>)
}
