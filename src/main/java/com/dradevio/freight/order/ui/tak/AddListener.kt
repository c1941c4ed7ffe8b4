/*
 * Callback for an add request; TakeUploadMore always calls onAdd with null.
 */
package com.dradevio.freight.order.ui.tak

interface AddListener {
    fun onAdd(pic:String?)
}
