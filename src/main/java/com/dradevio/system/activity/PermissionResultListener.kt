/*
 * Callback that receives a single granted or denied permission outcome.
 */
package com.dradevio.system.activity

interface PermissionResultListener {
    fun onResult(granted: Boolean)
}
