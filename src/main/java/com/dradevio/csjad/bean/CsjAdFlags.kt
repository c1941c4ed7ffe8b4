/*
 * Defines two integer flag values: 1 for set, -1 for unset.
 */
package com.dradevio.csjad.bean

object CsjAdFlags {

    const val FLAG_SET = 1
    const val FLAG_UNSET = -1
}
