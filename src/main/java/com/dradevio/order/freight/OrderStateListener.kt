package com.dradevio.order.freight

/**
 * FreightOrderLoader reloads the order only when action is 0.
 */
interface OrderStateListener {

    /**
     * @param action 订单状态变化
     */
    fun onStateChanged(action: Int)

}
