package com.dradevio.homeother.view

fun interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
