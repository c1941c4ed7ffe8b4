package com.dradevio.homeother.view

fun interface CountChangeListener {
    fun onCountChanged(position: Int)
}
