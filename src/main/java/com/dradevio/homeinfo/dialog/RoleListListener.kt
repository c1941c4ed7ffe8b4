/*
 * Callbacks for a role list arriving and a role switch succeeding.
 */
package com.dradevio.homeinfo.dialog

import com.milanix.beltanex.worker.asyn.net.RoleType

interface RoleListListener {
    fun onRoleList(list: List<RoleType>)
    fun onRequestSucceeded()
}
