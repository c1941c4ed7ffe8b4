/*
 * Mutable wait-dialog settings: whether to show it, whether the user can cancel it, and its text,
 * where empty means a default.
 */
package com.dradevio.retrofit2.conn

data class UuNetDialogConfig(var show: Boolean, var cancel: Boolean, var waitText: String)
