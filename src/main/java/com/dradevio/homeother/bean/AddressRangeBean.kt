/*
 * Holds one wheel option: a distance value and whether it is the current choice.
 */
package com.dradevio.homeother.bean

data class AddressRangeBean(
    var value: Int,
    var isSelected: Boolean
)
