/*
 * Callback contract that receives a switch's new checked value.
 */
package com.dradevio.othersetting.view

interface SwitchListener {
    fun onSwitchChanged(checked: Boolean)
}
