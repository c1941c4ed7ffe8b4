package com.dradevio.system.activity

/** The permission answer listener under another name: the same as [PermissionResultListener]. */
typealias PermissionResultCallback = PermissionResultListener
