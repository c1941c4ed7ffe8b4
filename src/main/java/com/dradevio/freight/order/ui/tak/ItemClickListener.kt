/*
 * Callback for picture taps; TakeUploadPicture passes the slot's URL and slot number 1 or 2.
 */
package com.dradevio.freight.order.ui.tak

interface ItemClickListener {
    fun onItemClick(pic:String,type:Int)
}
