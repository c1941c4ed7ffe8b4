/*
 * Defines two integer type constants, 1 and 2.
 */
package com.dradevio.calnenor.constant

object CalneNorConstants {
    const val TYPE_ONE = 1
    const val TYPE_TWO = 2
}
