/*
 * Holds four Compose boolean states, which redraw their readers when changed, plus a plain warning
 * text that does not.
 */
package com.dradevio.othersetting.bean

import androidx.compose.runtime.MutableState

data class GrabSetViewBean(
    var isOpenCarry: MutableState<Boolean>,
    var isOpenJumpTakeOrderSet: MutableState<Boolean>,
    var topWarnText: String,
    var carryBox: MutableState<Boolean>,
    var showSetting: MutableState<Boolean>,
)
