/*
 * One row: title, content text and type, where 1 adds copying and 2 renders as a note.
 */
package com.dradevio.freight.order.ui

data class FreightOrderItemInfoBean(val title: String,
                                    val content: String,
                                    val type: Int = 0) {
}
