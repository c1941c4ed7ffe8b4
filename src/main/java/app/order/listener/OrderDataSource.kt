/*
 * Supplies the current order, possibly null, and accepts status updates as integers.
 */
package app.order.listener

import com.milanix.beltanex.worker.model.OrderModel

interface OrderDataSource {

    /**
     * 获取订单数据
     */
    fun getOrder(): OrderModel?

    fun setOrderStatus(status: Int)
}
