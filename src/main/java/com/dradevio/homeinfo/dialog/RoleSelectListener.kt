/*
 * Reports which role the user tapped; the role may be null.
 */
package com.dradevio.homeinfo.dialog

import com.milanix.beltanex.worker.asyn.net.RoleType

fun interface RoleSelectListener {
    fun onRoleSelected(type: RoleType?)
}
