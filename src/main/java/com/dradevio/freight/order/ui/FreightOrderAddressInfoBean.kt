/*
 * Immutable holder for an order's type label, color and sub-label, plus text and phone for the
 * start and the end address.
 */
package com.dradevio.freight.order.ui

data class FreightOrderAddressInfoBean(val orderTypeName: String,
                                       val orderTypeColor: Int,
                                       val orderTypeSubName: String,
                                       val startAddress: String,
                                       val startContent: String,
                                       val startPhone: String,
                                       val endAddress: String,
                                       val endContent: String,
                                       val endPhone: String) {
}
