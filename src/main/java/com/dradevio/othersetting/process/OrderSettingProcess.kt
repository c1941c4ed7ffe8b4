/*
 * Sends order-setting switches to the server and exposes read-only flags from cached rule data.
 * setAutoGrabEnabled and setOrderPopupEnabled both go through sendSetting, which cancels any
 * pending OrderStatusTask before submitting a new one. Only a success from the task still held in
 * request reaches the toast and OrderSettingCallback. The price-rule flags read userPriceRule,
 * captured once at construction, together with values cached on the application.
 */
package com.dradevio.othersetting.process

import android.content.Context
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.acom.WorkerConfig
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication

class OrderSettingProcess(mContext: Context) {

    var request: OrderStatusTask? = null

    var context: Context = mContext

    /**
     * 司机控价规则数据
     */
    var userPriceRule: WorkerConfig

    var application: UuApplication = AppUtils.getBaseApplication(mContext)


    var callback: OrderSettingCallback? = null


    init {
        // Read once; later changes to the stored rule are not reflected until a new instance is
        // created.
        userPriceRule = AppServices.getUserPriceRuleItem()
    }


    private fun sendSetting(request: WorkStateSetRequest) {
        cancelRequest()
        // Holds the task this callback belongs to, so that a success can be matched to it by
        // identity.
        lateinit var task: OrderStatusTask
        val netCallback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(api: Any, netResult: BaseNetConnection.NetResult) {


                // Success is handled only while request still references this same task. A later
                // sendSetting, cancelRequest or release replaces or clears it, so stale results
                // are dropped. The branches test requestType 2 and 5, the same numbers the two
                // setters pass as the second WorkStateSetRequest argument.
                this@OrderSettingProcess.request?.takeIf { it === task }?.let {
                    if (it.requestType == 2) {
                        AppUtils.showToast(context, "修改成功")
                        callback?.onSuccess()
                    } else if (it.requestType == 5) {
                        // Within type 5, orderId 1 gets the short confirmation and any other value
                        // gets the long hint; onConfirm runs in both cases.
                        if (it.orderId == 1) {
                            AppUtils.showToast(context, "修改成功")
                        } else {
                            AppUtils.showLongToast(application, "开始接单时将显示接单设置。")
                        }
                        callback?.onConfirm()
                    }
                }

            }

            override fun onFailure(api: Any, netResult: BaseNetConnection.NetResult) {
                // Failures are not matched against the current task, so a superseded request can
                // still show its error.
                AppUtils.showToast(context, netResult.message)
            }

            override fun onCancel(api: Any) {}
        }
        this.request = OrderStatusTask(context, netCallback).also { task = it }
        this.request!!.submitOrderStatus(request)
    }


    private fun cancelRequest() {
        if (request != null) {
            request!!.onPrepare()
            request = null
        }
    }

    /**
     * 设置订单设置
     */
    fun setAutoGrabEnabled(open: Boolean) {
        // The first argument is 1 to open and 0 to close. The 5 matches the requestType 5 branch
        // in the success handler.
        sendSetting(
            WorkStateSetRequest(
                if (open) 1 else 0,
                5
            )
        )
    }

    /**
     * 设置订单设置
     */
    fun setOrderPopupEnabled(open: Boolean) {
        sendSetting(
            WorkStateSetRequest(
                if (open) 1 else 0,
                2
            )
        )
    }


    fun getUserPriceRuleInfo(): String {
        return userPriceRule.driverTakeUpOrderSetInfo
    }

    /**
     * 获取订单语音是否开启
     */
    val isOrderVoiceOn: Boolean
        get() = application.dataCache.carryHotBox == 1


    /**
     * 控价规则是否关闭
     */
    val isPriceRuleOff: Boolean
        get() = application.fragmentCache.isJumpTakeUpOrderSet == 0

    /**
     * 控价规则开关
     */
    val isUserPriceRuleOn: Boolean
        get() = userPriceRule.openCarryHotBox == 1

    /**
     * 一口价与控价组合设置
     */
    val isCombinedRuleOn: Boolean
        get() = (application.fragmentCache.isJumpTakeUpOrderSet == 0
                && userPriceRule.allowDriverSetJumpTakeOrderSet == 1)




    fun release() {


        // Clears request, so a success that arrives afterwards fails the identity check and the
        // callback stays silent.
        cancelRequest()
    }




    fun setOrderCallback(callback: OrderSettingCallback?) {
        this.callback = callback
    }

    interface  OrderSettingCallback {
        fun onSuccess()
        fun onConfirm()
        fun onCancel()
    }
}
