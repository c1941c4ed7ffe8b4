package app.order.listener

import com.milanix.beltanex.worker.model.OrderModel

/**
 * showError and onOrderLoaded both accept null arguments, so implementations must cope.
 */
interface OrderPanel {
    fun hideDialog()
    /**
     * 显示错误提示框
     *
     * @param message 提示信息
     * @param errCode 错误码
     */
    fun showError(message: String?, errCode: Int)

    fun onOrderLoaded(orderModel: OrderModel?)

    fun refreshView()

    fun dismiss()
}
