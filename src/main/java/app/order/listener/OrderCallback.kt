package app.order.listener

import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq

/**
 * onOrderAccepted always gets a model and an id, but request may be null; onOrderUpdated accepts a
 * null model.
 */
interface OrderCallback {

    /**
     * 订单接单成功
     * @param orderModel 订单数据
     * @param orderID 订单id
     * @param request 请求数据
     */
    fun onOrderAccepted(orderModel: OrderModel, orderID: String, request: OrderFinishReq?)

    /**
     * 消息提示
     * @param message 消息内容
     */
    fun onMessage(message: String, code: Int)

    fun onCancel()

    /**
     * 结束订单界面
     */
    fun onFinish()

    fun onOrderUpdated(orderModel: OrderModel?)

    fun onRetry()
}
