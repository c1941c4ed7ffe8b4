/*
 * Turns a pushed order into an on-screen prompt. With the overlay permission it shows
 * NewOrderComeDialog over whatever is in front. Without it, it starts the new-order page through
 * IntentRouter, from the resumed activity when one is alive and from the application context
 * otherwise. Each path reports event 70 with a step value and a SampleDialog flag, which is "1"
 * when no OrderModel is given and "2" otherwise.
 */
package com.veltavia.beltanex.worker.forceAssign

import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.utils.RouteRegistry
import java.util.HashMap

/**
 * 功能：推送抢单逻辑
 */
class OrderComeLauncher(private val mApplication: BaseApplication) {
    fun routeOrder(
        mVoiceUrl: String,
        order: String,
        SubOrderIds: String,
        soundType: Int,
        model: OrderModel?
    ) {
        // A dialog over other apps cannot be shown without this permission, so only then is the
        // dialog path taken.
        if (!AppUtils.hasFloatWindowPermission(mApplication)) {
            startOrderPage(mVoiceUrl, order, SubOrderIds, soundType, model)
        } else {
            showOrderDialog(mVoiceUrl, order, SubOrderIds, soundType, model)
        }
    }
    /**
     * Returns false only when a resumed, non-finishing activity is the class registered for route
     * "/baseOrder/dress_check". With no such activity, or with no class registered, the name is
     * compared against null and the result is true.
     */
    private fun canJump(): Boolean {
        var jump = true
        val topActivity = mApplication.pushService.resumedActivity
        if (topActivity != null && !topActivity.isFinishing()) {
            val activity = topActivity.javaClass.getName()
            val uncheckActivity = RouteRegistry.getRouteClass("/baseOrder/dress_check")
            jump = !TextUtils.equals(activity, uncheckActivity?.getName())
        }
        return jump
    }

    private fun startOrderPage(
        wavUrl: String,
        orderId: String,
        outOrderId: String,
        soundType: Int,
        model: OrderModel?
    ) {
        // On this path the new-order state and ding sound are always set. On the dialog path they are
        // set only when showing fails.
        mApplication.appFunction.setNewOrderState(1)
        AppServices.playDingSound()

        // 无权限弹窗
        val topActivity = mApplication.pushService.resumedActivity
        // Step "0" means the page was launched from the resumed activity, so no new task is needed
        // and canJump is actually checked.
        if (topActivity != null && !topActivity.isFinishing()) {
            val intent =
                IntentRouter.createNewOrderCome(mApplication, wavUrl, orderId, outOrderId, soundType, model, canJump())
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityLauncher.startActivity(topActivity, intent)
            val eventParams = HashMap<String, String>()
            eventParams["step"] = "0"
            eventParams["SampleDialog"] = if ((model == null)) "1" else "2"
            AnalyticsUtil.reportEventCodeWithParams(mApplication, 70, eventParams)
        } else {
            // Step "1" means the launch succeeded and "5" means it failed. With no live foreground
            // activity, canJump is forced true, and FLAG_ACTIVITY_NEW_TASK is added because
            // Android requires it when starting from a non-activity context.
            val intent =
                IntentRouter.createNewOrderCome(mApplication, wavUrl, orderId, outOrderId, soundType, model, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val jumpSuccess = ActivityLauncher.startContextActivity(mApplication, intent)
            val eventParams = HashMap<String, String>()
            eventParams["step"] = if (jumpSuccess) "1" else "5"
            eventParams["SampleDialog"] = if ((model == null)) "1" else "2"
            AnalyticsUtil.reportEventCodeWithParams(mApplication, 70, eventParams)
        }
    }

    private fun showOrderDialog(
        wavUrl: String,
        orderId: String,
        outOrderId: String,
        soundType: Int,
        model: OrderModel?
    ) {
        // This intent is never started. It only carries the order data into NewOrderComeDialog,
        // which passes it to its controller's initFromIntent.
        val dialogIntent = Intent()
        dialogIntent.putExtra("VoiceUrl", wavUrl)
        dialogIntent.putExtra("OrderId", orderId)
        dialogIntent.putExtra("SubOrderIds", outOrderId)
        dialogIntent.putExtra("ServiceType", soundType)
        dialogIntent.putExtra("OrderModel", model)
        dialogIntent.putExtra("canJump", canJump())
        // 有权限的逻辑
        val dialog = NewOrderComeDialog(mApplication, dialogIntent)
        val success = dialog.showSafely()
        // No page is started as a fallback; a failed show only sets the new-order state and the
        // ding sound. Step "3" marks a shown dialog and "4" a failed one.
        if (!success) {
            mApplication.appFunction.setNewOrderState(1)
            AppServices.playDingSound()
        }
        val dialogParams = HashMap<String, String>()
        dialogParams["SampleDialog"] = if ((model == null)) "1" else "2"
        dialogParams["step"] = if (success) "3" else "4"
        AnalyticsUtil.reportEventCodeWithParams(mApplication, 70, dialogParams)
    }
}
