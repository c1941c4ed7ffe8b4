package com.dradevio.homeinfo

/**
 * Receives the index of the clicked item.
 */
interface ItemClickListener {
    fun onItemClick(position: Int)
}
