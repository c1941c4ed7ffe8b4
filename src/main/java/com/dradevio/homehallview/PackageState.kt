/*
 * Holds a package state code, a remaining-time count and an amount string.
 */
package com.dradevio.homehallview

data class PackageState(
    val state: Int,
    val surplusTime: Int,
    val money: String
)
