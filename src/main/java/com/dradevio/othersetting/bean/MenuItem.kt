/*
 * Describes a menu entry by title, icon path and action string, with sortOrder defaulting to zero.
 */
package com.dradevio.othersetting.bean

class MenuItem(
    val title: String,
    val iconPath: String,
    val sortOrder: Int = 0,
    val action: String
)
