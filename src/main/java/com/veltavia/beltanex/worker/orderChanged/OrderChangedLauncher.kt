/*
 * Routes an order-changed push to one of two presentations. Without the float-window permission it
 * launches the order screen as an Activity; with it, it shows the overlay OrderChangedDialog. Each
 * path reports event 70 with a step value that tells which path ran and whether it worked.
 * SampleDialog is 1 or 2 for an absent or present order model, matching the values the dialog flow
 * itself reports with step 2. The Activity path always sets alert state 1 and plays the ding
 * before launching, while the dialog path does so only when showing fails.
 */
package com.veltavia.beltanex.worker.orderChanged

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

class OrderChangedLauncher(private val application: BaseApplication) {

    // 顶部页面不是 /baseOrder/dress_check 时可跳转
    private fun canJumpBack(): Boolean {
        // Returns true unless a live resumed activity is the class registered for that route. An
        // unregistered route gives a null name, which never matches, so navigation stays allowed.
        val activity = application.pushService.resumedActivity
        var canJump = true
        if (activity != null && !activity.isFinishing) {
            val name = activity.javaClass.name
            val routeClass = RouteRegistry.getRouteClass("/baseOrder/dress_check")
            canJump = !TextUtils.equals(name, routeClass?.name)
        }
        return canJump
    }

    private fun startActivity(
        voiceUrl: String,
        orderID: String,
        grabOrderSource: Int,
        serviceType: Int,
        orderModel: OrderModel?
    ) {
        application.appFunction.setAlertState(1)
        AppServices.playDingSound()
        val topActivity = application.pushService.resumedActivity

        // With a live foreground activity, the screen starts from it, canJump follows canJumpBack,
        // and the report uses step 0.
        if (topActivity != null && !topActivity.isFinishing) {
            val intent = IntentRouter.createOrderChanged(
                application,
                voiceUrl,
                orderID,
                grabOrderSource,
                serviceType,
                orderModel,
                canJumpBack()
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityLauncher.startActivity(topActivity, intent)

            val params = HashMap<String, String>()
            params["step"] = "0"
            params["SampleDialog"] = if (orderModel == null) "1" else "2"

            AnalyticsUtil.reportEventCodeWithParams(
                application,
                70,
                params
            )
        } else {
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. Passing true
            // matches what canJumpBack returns when there is no live resumed activity.
            val intent = IntentRouter.createOrderChanged(
                application,
                voiceUrl,
                orderID,
                grabOrderSource,
                serviceType,
                orderModel,
                true
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val successStart = ActivityLauncher.startContextActivity(application, intent)
            val params = HashMap<String, String>()
            // Step 1 when the launcher reports a start, 5 when it does not.
            params["step"] = if (successStart) "1" else "5"
            params["SampleDialog"] = if (orderModel == null) "1" else "2"
            AnalyticsUtil.reportEventCodeWithParams(
                application,
                70,
                params
            )
        }
    }

    private fun showDialog(
        voiceUrl: String,
        orderID: String,
        grabOrderSource: Int,
        serviceType: Int,
        orderModel: OrderModel?
    ) {
        // The keys VoiceUrl, OrderId, ServiceType, OrderModel and canJump match those read by
        // OrderDialogProcess.initFromIntent.
        val intent = Intent()
        intent.putExtra("VoiceUrl", voiceUrl)
        intent.putExtra("OrderId", orderID)
        intent.putExtra("SendType", grabOrderSource)
        intent.putExtra("ServiceType", serviceType)
        intent.putExtra("OrderModel", orderModel)
        intent.putExtra(
            "canJump",
            canJumpBack()
        )
        val isShow = OrderChangedDialog(application, intent).showSafely()
        // When the overlay cannot be shown, the alert state and ding still signal the order. Step
        // 3 marks a shown dialog and step 4 a failure.
        if (!isShow) {
            application.appFunction.setAlertState(1)
            AppServices.playDingSound()
        }
        val params = HashMap<String, String>()
        params["SampleDialog"] = if (orderModel == null) "1" else "2"
        params["step"] = if (isShow) "3" else "4"
        AnalyticsUtil.reportEventCodeWithParams(
            application,
            70,
            params
        )
    }

    fun dispatchOrderChanged(
        voiceUrl: String,
        orderID: String,
        grabOrderSource: Int,
        serviceType: Int,
        orderModel: OrderModel?
    ) {
        // For example, with the permission granted and show succeeding, the order goes through
        // showDialog and reports step 3. Without the permission, startActivity reports step 0 or
        // 1, or 5 if the launch fails.
        if (!AppUtils.hasFloatWindowPermission(application)) {
            startActivity(voiceUrl, orderID, grabOrderSource, serviceType, orderModel)
        } else {
            showDialog(voiceUrl, orderID, grabOrderSource, serviceType, orderModel)
        }
    }
}
