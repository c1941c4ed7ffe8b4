/*
 * Holds three consecutive integer mode constants, numbered from zero.
 */
package com.dradevio.home.bean

object BeanConstants {
    const val MODE_FIRST = 0
    const val MODE_SECOND = 1
    const val MODE_THIRD = 2
}
