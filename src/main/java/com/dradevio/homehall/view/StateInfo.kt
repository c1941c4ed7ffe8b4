/*
 * Immutable pair of a state string and a show flag, printed as Info(...).
 */
package com.dradevio.homehall.view

data class StateInfo(val state: String, val show: Boolean){

    override fun toString(): String = "Info(state=$state, show=$show)"
}
