/*
 * Receives the task type codes, with 0 meaning all, and the sort position chosen in
 * TaskFilterDialog.
 */
package com.dradevio.homebase.dialog

interface TaskFilterListener {

    fun onConfirm(types: IntArray, sortIndex: Int)
}
