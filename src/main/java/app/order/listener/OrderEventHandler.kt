/*
 * Notified when an order id changes and when order info finishes loading.
 */
package app.order.listener

import com.dradevio.order.bean.OrderInfoBean

interface OrderEventHandler {
    fun onOrderChanged(orderId: String)

    /**
     * 订单信息加载完毕
     */
    fun onOrderLoaded(info: OrderInfoBean?)
}
