package com.veltavia.beltanex.worker.smartAssign

import android.content.Context
import android.content.Intent
import com.veltavia.beltanex.worker.forceAssign.OrderDialogProcess
import com.dradevio.driver.dialog.process.BaseDialogProcess.DialogWindow

/**
 * 智能派单弹窗：把推送来的 SmartAssignOrderBean 交给新订单弹窗展示。
 */
abstract class SmartAssignProcess(context: Context, binding: DialogWindow) :
    OrderDialogProcess(context, binding) {

    override fun initFromIntent(intent: Intent) {
        val bean: SmartAssignOrderBean? = intent.getParcelableExtra("SmartAssignOrderBean")
        if (bean != null) {
            intent.putExtra("VoiceUrl", bean.voiceUrl)
            intent.putExtra("OrderId", bean.orderId)
            intent.putExtra("SubOrderIds", bean.subOrderIds)
            intent.putExtra("OrderModel", bean.orderModel)
            intent.putExtra("ServiceType", bean.serviceType)
        }
        super.initFromIntent(intent)
    }
}
