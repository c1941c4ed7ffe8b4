/*
 * Describes one bottom tab: its icon, its label, and which badge kind (none, dot or number) it
 * shows.
 */
package com.dradevio.freight.home.ui.bean

import androidx.annotation.DrawableRes

class BottomTabBean {
    @DrawableRes
    var iconRes: Int = 0
    var text: String = ""
    var numberType: Int = TYPE_NONE

    companion object{
        const val TYPE_NONE = 0
        const val TYPE_DOT = 1
        const val TYPE_NUMBER = 2
    }

}
