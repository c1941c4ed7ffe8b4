/*
 * Reports idle and busy transitions plus an integer order code.
 */
package app.order.listener

interface OrderStateListener {
    fun onIdle()

    fun onBusy()

    fun onCode(orderId: Int)
}
