/*
 * Reads order and service parameters from the launching intent, then either opens an
 * online-service session or forwards to the feedback chat screen. onCreate must call
 * readIntentExtras before routeByDirect, because routing reads isDirectly, cityName and cityId. An
 * IsDirectly value of "1" forces the session and "0" forces the feedback chat; any other value
 * lets AppUtils.isWorkerOnline decide. The session path hands a non-cancelable dialog to
 * OnlineServiceHelper, whose callback opens the QiYu screen on success, shows a toast on failure
 * and finishes the activity in every outcome. One helper is held at a time, and it is released
 * before a new one is made and again on destroy.
 */
package com.dradevio.feedback.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.alvirel.dialog.MessageDialog
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.bean.OnlineServiceParams
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.utils.OnlineServiceHelper
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 *
 * 在线客服
 */
@Route(path = "/feedback/online_service")
class OnLineServiceActivity : BaseTranslateActivity() {
    /**
     * 工单id
     */
    protected var orderId: String? = null

    /**
     *  工单编号
     */
    protected var orderCode: String? = null

    /**
     * 工单所在的城市
     */
    protected var cityName: String? = null

    /**
     * 工单所在的城市
     */
    protected var cityId = 0

    /**
     * 上行相关参数
     */
    protected var onlineServiceParams: OnlineServiceParams? = null

    /**
     * 上行链接
     */
    private var connection: OnlineServiceHelper? = null

    /**
     * 投诉对应的星级
     */
    protected var problemScore = "2"

    /**
     * Text read from the "content" extra and passed to createQiYu on success; it stays empty when
     * the extra is absent or null.
     */
    protected var content = ""

    /**
     * 订单有效状态  0无效状态，1有效状态
     */
    protected var isDirectly = ""
    /**
     * With no extras bundle every field keeps its default. Missing keys fall back to the defaults
     * given here, so a missing ProblemScore becomes "1" and not the field's initial "2".
     */
    protected fun readIntentExtras() {
        val bundle = this.intent.extras
        if (bundle != null) {
            onlineServiceParams =
                bundle.getParcelable<Parcelable>("OnlineServiceParams") as OnlineServiceParams?
            problemScore = bundle.getString("ProblemScore", "1")
            orderId = bundle.getString("OrderId", "0")
            orderCode = bundle.getString("OrderCode", "0")
            cityName = bundle.getString("CityName")
            content = bundle.getString("content") ?: ""
            // cityId is only overwritten when the key exists, so an absent key keeps 0.
            if (bundle.containsKey("CityId")) {
                cityId = bundle.getInt("CityId", 0)
            }
            // A missing IsDirectly becomes "", which sends routing to routeByOrderState.
            isDirectly = bundle.getString("IsDirectly", "")
        }
    }

    /**
     * Calls reset() on the held helper and clears the field. It does nothing when no helper is
     * held, so startConnection and onDestroy can both call it without a check.
     */
    private fun releaseConnection() {
        if (connection != null) {
            connection!!.reset()
            connection = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        routeByDirect()
    }

    /**
     * 根据消息传递的工单状态选择相应的开启客服
     */
    private fun routeByDirect() {
        // Only the exact strings "1" and "0" force a path; for example "2" or "" falls through to
        // the order-state check.
        if (isDirectly == "1") {
            // 强制连接客服；
            startConnection()
        } else if (isDirectly == "0") {
            // 强制连接feedbackChat
            returnToOrder()
        } else {
            routeByOrderState()
        }
    }

    /**
     * 根据目前的订单信息进一步判断选择跳客服还是feedbackChat；
     */
    private fun routeByOrderState() {
        // A true result from isWorkerOnline for this city name and id opens the session; false
        // opens the feedback chat.
        val accept = AppUtils.isWorkerOnline(uuApplication, cityName, cityId)
        if (accept) {
            startConnection()
        } else {
            returnToOrder()
        }
    }

    /**
     * A blank order code or id is replaced by "0" before the intent is built. The feedback id
     * passed is "", so the chat is opened by orderId; this activity then finishes.
     */
    private fun returnToOrder() {
        if (TextUtils.isEmpty(orderCode)) {
            orderCode = "0"
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = "0"
        }
        val intent = IntentRouter.createFeedBackChat(this, "", orderId)
        intent.putExtra("OrderCode", orderCode)
        intent.putExtra("OnlineServiceParams", onlineServiceParams)
        ActivityLauncher.startActivity(this,intent)
        finish()
    }

    private fun startConnection() {
        val mTaskManage = uuApplication.appFunction
        mTaskManage.resetLocation()
        // Back and outside touches cannot dismiss the dialog, so the activity waits for one of the
        // helper's callbacks.
        val dlg = MessageDialog(this, "正在交互，请稍后...")
        dlg.setCancelable(false)
        dlg.setCanceledOnTouchOutside(false)
        // Drops any earlier helper before the field is replaced.
        releaseConnection()
        connection = OnlineServiceHelper(this, object : NetCallback {
            override fun onSuccess(
                connection: Any,
                mCode: NetResult
            ) {
                // On success, opens QiYu with content and 0 as its last argument, then finishes.
                ActivityLauncher.startActivity(this@OnLineServiceActivity,
                    IntentRouter.createQiYu(
                        this@OnLineServiceActivity,
                        content,
                        0
                    )
                )
                finish()
            }

            override fun onFailure(
                connection: Any,
                mCode: NetResult
            ) {
                // On failure, shows the result's message and finishes.
                AppUtils.showToast(
                    this@OnLineServiceActivity, mCode.message
                )
                finish()
            }

            override fun onCancel(connection: Any) {
                finish()
            }
        })
        // The activity closes only through the three callbacks above.
        connection!!.show(dlg, orderId, onlineServiceParams)
    }

    override fun onDestroy() {
        // Releases the helper before the base class tears the activity down.
        releaseConnection()
        super.onDestroy()
    }
}
