/*
 * Handles an order-change push in one of two ways, chosen by comparing the message's business type
 * with the user's level. On a match it refreshes the order list, starts an order-detail request
 * and broadcasts two refresh actions. Otherwise it shows a speak tip and a notification asking the
 * user to switch lists. The connection field holds the one in-flight detail request, and each
 * callback clears it.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.veltavia.beltanex.worker.orderChanged.OrderChangedLauncher
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.BusinessPushMessage
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.IntentRouter

/**
 * 订单变更推送
 */
object OrderChangePush {

    /**
     * 处理订单变更
     */
    @JvmStatic
    fun handleOrderChange(
        context: Context,
        mApp: BaseApplication,
        data: BusinessPushMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        val helper = NotificationHelper(context)
        if (data.businessCodeType == BaseUserInfoAccessor.getUserLevel()) {
            // 当前业务类型的订单：刷新列表并查询订单详情
            mApp.appFunction.refreshOrderList(1)
            connectOrder(mApp, data)
            AppUtils.startIntent(
                context,
                Intent("update_my_order")
            )
            val intent = Intent("push_order_state_change_action")
            intent.putExtra("order", data.orderId)
            AppUtils.startIntent(context, intent)
        } else {
            // 其他业务类型：弹窗+通知 提示信息
            val typeDesc = if (TypeCodes.isType10(data.businessCodeType)) {
                "跑腿服务"
            } else {
                "家政服务"
            }
            val title = "您有一笔订单信息被修改"
            // typeDesc is 跑腿服务 only when TypeCodes.isType10 accepts the business type; every other
            // mismatched type is worded as 家政服务.
            val message = "您有一笔${typeDesc}订单信息被修改，请切换到${typeDesc}的进行中列表进行处理"
            val speakTips = SpeakTipsBean(title, message, "##gotoUserInfo", true)
            mApp.showSpeakTip(speakTips)
            helper.notifyDefault(
                title, message,
                IntentRouter.createCommonTip(context, speakTips), 1046, sendOrderVoice
            )
        }
        return true
    }

    /**
     * Kept on the singleton object, so it is shared across pushes and refers to at most one detail
     * request.
     */
    private var connection: OrderDetailTask? = null

    /**
     * 查询订单详情
     */
    private fun connectOrder(mApp: BaseApplication, data: BusinessPushMessage) {
        // Any earlier request is sent onPrepare and forgotten first, so a burst of pushes leaves
        // only the newest task referenced.
        connection?.onPrepare()
        connection = null
        val callBack = object : NetConnectionHelper.NetCallback {
            override fun onCancel(connect: Any) {
                // A cancelled query still dispatches the change, with a null order model.
                OrderChangedLauncher(mApp).dispatchOrderChanged(
                    data.notifyBody!!,
                    data.orderId!!,
                    data.pushType,
                    data.serviceType,
                    null
                )
                connection = null
            }

            override fun onSuccess(connect: Any, mCode: BaseNetConnection.NetResult) {
                // The order model is read only when the source is an OrderDetailTask; otherwise
                // success dispatches nothing.
                if (connect is OrderDetailTask) {
                    OrderChangedLauncher(mApp).dispatchOrderChanged(
                        data.notifyBody!!,
                        data.orderId!!,
                        data.pushType,
                        data.serviceType,
                        connect.orderModel
                    )
                }
                connection = null
            }

            override fun onFail(connect: Any, mCode: BaseNetConnection.NetResult) {
                // A failure with state -3120100 dispatches nothing; any other failure dispatches
                // with a null model, as cancel does.
                if (mCode.state != -3120100) {
                    OrderChangedLauncher(mApp).dispatchOrderChanged(
                        data.notifyBody!!,
                        data.orderId!!,
                        data.pushType,
                        data.serviceType,
                        null
                    )
                }
                connection = null
            }
        }
        connection = OrderDetailTask(mApp, false, false, callBack)
        // orderId must be non-null here, and notifyBody must be non-null in every callback, since
        // the !! assertions throw otherwise.
        connection!!.requestOrder(data.orderId!!, 5, 0, 0, null, data.serviceType)
    }
}
