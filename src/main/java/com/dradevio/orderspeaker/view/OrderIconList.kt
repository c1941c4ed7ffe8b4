/*
 * Returns a fixed pair of drawable resource ids and ignores both the order state and type
 * arguments.
 */
package com.dradevio.orderspeaker.view

import com.dradevio.orderspeaker.R

class OrderIconList {
    fun getItemIcons(orderState: Int, type: Int): List<Int> {
        val result: MutableList<Int> = ArrayList()
        result.add(R.drawable.img_item_st_z)
        result.add(R.drawable.img_item_en_x)
        return result
    }
}
