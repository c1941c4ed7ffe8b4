/*
 * Fetches order prompt details over the legacy connection. requestOrderDetail resets the
 * connection, builds a comma-joined body from api code 3119 and the order id, and dispatches it.
 * When buildParams returns null it reports a parameter error to the callback instead. On reply,
 * postProcess maps the JSON Body onto a fresh OrderPromptInfo kept in orderDetail: a remark comes
 * from CodeConfirm and a notice from QrConfirm. The result is then passed to the base class.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.order.bean.OrderNotice
import com.dradevio.order.bean.OrderPromptInfo
import com.dradevio.order.bean.OrderRemark

@Deprecated("替换为retrofit")
class OrderDetailTask2(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在获取，请稍候...", callback) {
    /**
     * Stays null, or keeps the previous run's value, when the reply has no Body object.
     */
    var orderDetail: OrderPromptInfo? = null

    fun requestOrderDetail(orderID: String) {
        super.resetRequest()
        val params = buildParams(
            "3119" + "," + orderID,
            1
        )
        if (null != params) {
            super.dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    override fun postProcess(dRet: NetResult): NetResult {
        val json = dRet.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            if (body != null) {
                // A Body without CodeConfirm or QrConfirm still yields a new OrderPromptInfo, with
                // that remark or notice left unset.
                val orderDetail = OrderPromptInfo()
                this.orderDetail = orderDetail
                val codeInfo = body.optJSONObject("CodeConfirm")
                if (codeInfo != null) {
                    val remark = OrderRemark()
                    remark.remark = codeInfo.optString("Title")
                    orderDetail.remark = remark
                }
                val noticeInfo = body.optJSONObject("QrConfirm")
                if (noticeInfo != null) {
                    val notice = OrderNotice()
                    notice.type = noticeInfo.optInt("Type")
                    notice.content = noticeInfo.optString("Content")
                    notice.extra = noticeInfo.optString("QrBottomDesc")
                    notice.title = noticeInfo.optString("Title")
                    notice.subtitle = noticeInfo.optString("Mark")
                    orderDetail.notice = notice
                }
            }
        }
        return super.postProcess(dRet)
    }
}
