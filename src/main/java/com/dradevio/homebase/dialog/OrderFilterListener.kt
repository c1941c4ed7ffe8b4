/*
 * Receives the send types and sort rule chosen in OrderFilterDialog.
 */
package com.dradevio.homebase.dialog

import com.dradevio.home.bean.OrderSortRule
import com.dradevio.home.bean.SendType

interface OrderFilterListener {

    fun onConfirm(types: List<SendType>, sortOrderRule: OrderSortRule)
}
