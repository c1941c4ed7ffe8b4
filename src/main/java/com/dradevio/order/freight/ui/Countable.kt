/*
 * Exposes an item count through getCount for implementers to report.
 */
package com.dradevio.order.freight.ui

interface Countable {
    fun getCount(): Int
}
