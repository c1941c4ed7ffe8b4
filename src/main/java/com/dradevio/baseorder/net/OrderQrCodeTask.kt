/*
 * Legacy connection that fetches an order's QR code details: requestQrCode() posts function "3125"
 * with the order id, and postProcess() copies the response Body's fields into orderIncome before
 * the base class finishes the result.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.order.bean.OrderInfoBean

/**
 * 获取订单二维码地址
 */
@Deprecated("替换为retrofit")
class OrderQrCodeTask(
    context: Context?,
    callback: NetCallback?
) : NetConnection(context, true, true, "请稍候...", callback) {

    /**
     * Null until a response with an object Body is processed; a later response without Body keeps
     * the earlier value.
     */
    var orderIncome: OrderInfoBean? = null

    /**
     * 请求二维码地址
     */
    fun requestQrCode(orderId: String) {
        super.start()
        val params: List<NameValuePair>? = buildParams("3125,$orderId", 1)
        if (params != null) {
            super.request(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        mCode.json?.run {
            if (!isNull("Body")) {
                val body = optJSONObject("Body")
                body?.let {
                    // Each JSON key lands in an OrderInfoBean field of a different name, for
                    // example QrCodeUrl into remark and RedBagMoney into orderType, so readers
                    // must follow this mapping.
                    orderIncome = OrderInfoBean().apply {
                        orderId = it.optString("OrderIncome")
                        deliveryAddress = it.optString("QrCodeType")
                        remark = it.optString("QrCodeUrl")
                        orderType = it.optString("RedBagMoney")
                        pickupAddress = it.optString("ServiceTotalTime")
                        goodsName = it.optString("LineUpAddressInfo")
                        // When QrCodeContent is absent or JSON null this fixed prompt is used; the
                        // other keys fall back to an empty string.
                        goodsWeight = it.optString("QrCodeContent", "邀请客户扫码评价\n{请对客户说：感谢您对示例服务的支持}")
                        increaseMoney = it.optString("IncreaseMoney")
                    }
                }
            }
        }
        return super.postProcess(mCode)
    }
}
