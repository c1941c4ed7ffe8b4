package com.dradevio.homeother.view

/** Clicks of the order filter row: "all" resets the choice, a type toggles its slot. */
interface ViewActionListener {
    fun onRefresh()

    fun onPageChanged(page: Int)
}
