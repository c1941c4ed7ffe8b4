/*
 * Handles recommended order pushes. When the push's business type matches the logged-in user's
 * level, it starts an order detail request, sends update_my_order, and posts a notification that
 * opens the main first page with the order extras. The request's callback later routes the order
 * through OrderComeLauncher. For any other business type, it shows a spoken tip and a notification
 * naming the service to switch to. currentConnection links the request to its callback, so only
 * the latest request acts.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.veltavia.beltanex.worker.forceAssign.OrderComeLauncher
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.OrderMessage
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.IntentRouter
import java.util.HashMap

/**
 * 推送推单 & 引导推单
 */
object RecommendOrderPushHandler {

    /**
     * Holds the one in-flight detail request. Every callback outcome of that request clears it, and
     * a new push replaces it; callbacks of a replaced request are ignored.
     */
    var currentConnection: OrderDetailTask? = null

    /**
     * A still-pending earlier request has onPrepare() called on it and is dropped, so its later
     * callbacks fail the identity check.
     */
    private fun requestForceAssign(application: BaseApplication, pushObj: OrderMessage) {
        currentConnection?.let { connection ->
            connection.onPrepare()
            currentConnection = null
        }
        val connectionCallback = RecommendOrderCallback(application, pushObj)
        currentConnection =
            OrderDetailTask(application, false, false, connectionCallback)
        // orderId must be non-null here, or the assertion throws before any request is sent.
        currentConnection!!.requestOrderWithRadius(
            pushObj.orderId!!,
            -1,
            null,
            pushObj.serviceType,
            pushObj.subOrderIds
        )
    }

    @JvmStatic
    fun handle(
        context: Context,
        mApp: BaseApplication,
        pushObj: OrderMessage?,
        isFront: Boolean
    ): Boolean {
        pushObj ?: return false

        val notificationHelper = NotificationHelper(context)
        if (pushObj.businessCodeType == BaseUserInfoAccessor.getUserLevel()) {    // 业务类型和当前登录业务一样
            // Push state 1 is set here, while ForwardPushHandler resets it to 0 for info type 33.
            mApp.appFunction.setPushState(1)
            requestForceAssign(mApp, pushObj)
            // This intent is sent right away, without waiting for the detail request.
            AppUtils.startIntent(context, Intent("update_my_order"))
            val intent = IntentRouter.createFreightMainFirstPage(context)
            intent.putExtra("ClickRecommend", true)
            intent.putExtra("OrderID", pushObj.orderId)
            intent.putExtra("SubOrderIds", pushObj.subOrderIds)
            intent.putExtra("ServiceType", pushObj.serviceType)    // 智能推单 服务类型
            notificationHelper.notifyDefault(
                pushObj.title, pushObj.content,
                intent, 1045, isFront
            )
        } else {
            // Only isType10 business types get the first label, and every other type gets the
            // second.
            val serviceName =
                if (TypeCodes.isType10(pushObj.businessCodeType)) "跑腿服务" else "家政服务"
            val tip = "您有一笔${serviceName}推荐订单，请切换到${serviceName}的进行中列表进行处理"
            // The map carries the same order fields that the matching branch puts on its
            // notification intent, with serviceType as a string.
            val map = HashMap<String, String>()
            map["OrderID"] = pushObj.orderId.orEmpty()
            map["SubOrderIds"] = pushObj.subOrderIds.orEmpty()
            map["ServiceType"] = pushObj.serviceType.toString()

            val tips = SpeakTipsBean(
                1,
                "您有一笔推送订单",
                tip,
                "##gotoUserInfo",
                true,
                map
            )
            mApp.showSpeakTip(tips)

            // The same tip bean is passed into this notification's intent.
            notificationHelper.notifyDefault(
                "您有一笔推送订单",
                tip,
                IntentRouter.createCommonTip(context, tips),
                1045, isFront
            )
        }
        return true
    }

    class RecommendOrderCallback(
        private val application: BaseApplication,
        private val pushObj: OrderMessage
    ) : NetConnectionHelper.NetCallback {
        /**
         * On success the order is routed with the order model its detail request loaded.
         */
        override fun onSuccess(connection: Any) {
            if (connection !== currentConnection) return
            val forceAssignLauncher = OrderComeLauncher(application)
            // notifyBody, orderId and subOrderIds must all be non-null, or routing throws.
            forceAssignLauncher.routeOrder(
                pushObj.notifyBody!!,
                pushObj.orderId!!,
                pushObj.subOrderIds!!,
                pushObj.serviceType,
                (connection as OrderDetailTask).orderModel
            )
            currentConnection = null
        }

        override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
            if (connection !== currentConnection) return
            // A failure still routes the order, passing whatever orderModel the task holds.
            if (connection is OrderDetailTask) {
                val forceAssignLauncher = OrderComeLauncher(application)
                forceAssignLauncher.routeOrder(
                    pushObj.notifyBody!!,
                    pushObj.orderId!!,
                    pushObj.subOrderIds!!,
                    pushObj.serviceType,
                    connection.orderModel
                )
            }
            currentConnection = null
        }

        override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
            if (connection !== currentConnection) return
            // State -3120100 is the only error that skips routing. Every other error state routes
            // the order with a null model.
            if (mCode.state != -3120100) {
                val forceAssignLauncher = OrderComeLauncher(application)
                forceAssignLauncher.routeOrder(
                    pushObj.notifyBody!!,
                    pushObj.orderId!!,
                    pushObj.subOrderIds!!,
                    pushObj.serviceType,
                    null
                )
            }
            currentConnection = null
        }
    }
}
