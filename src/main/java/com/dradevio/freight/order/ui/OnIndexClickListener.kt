/*
 * Plain interface receiving a clicked index; Kotlin lambdas cannot convert to it.
 */
package com.dradevio.freight.order.ui

interface OnIndexClickListener {
    fun onClick(index: Int)
}
