/*
 * Transfer hooks for start, info and end, all empty by default, so overriding each one is
 * optional.
 */
package app.order.listener

import com.dradevio.net.driver.TransferOrderResponse

interface TransferListener {

    fun onTransferStart() {}

    /**
     * @param transferOrderInfoBean 转单信息
     */
    fun onTransferInfo(transferOrderInfoBean: TransferOrderResponse.TransferOrder) {}

    fun onTransferEnd() {}
}
