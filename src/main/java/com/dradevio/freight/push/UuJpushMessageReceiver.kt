/*
 * Extends the JPush receiver callbacks. A connection change updates a shared timestamp and
 * PushManager.isEnabled, then asks the main page to refresh its push state. Custom messages are
 * handed to PushMessageTask on the main thread. Registration starts the idle job for logged-in
 * users when push is enabled, and failed tag operations are reported to analytics. Opening a
 * notification does nothing.
 */
package com.dradevio.freight.push

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import com.alvirel.push.PushConfig
import com.alvirel.push.PushManager
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.global.TimestampHolder
import com.milanix.beltanex.worker.push.PushMessageTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.AnalyticsUtil

class UuJpushMessageReceiver : com.dradevio.jpush.impl.UuJpushMessageReceiver() {

    /**
     * jpush连接状态改变
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        if (!isConnected) {
            // While disconnected, the timestamp holds the elapsedRealtime moment when the
            // connection dropped. Reconnecting resets it to 0.
            TimestampHolder.setTimestamp(SystemClock.elapsedRealtime())
        } else {
            TimestampHolder.setTimestamp(0)
        }
        PushManager.isEnabled = isConnected
        // 通知主页面刷新推送状态
        // Listeners for "refresh_main_push_state" update the push indicator.
        AppUtils.startIntent(context, Intent("refresh_main_push_state"))
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
        // Posting to the main-looper handler runs the task on the UI thread, whichever thread
        // delivered the message.
        mHandler.post(PushMessageTask(context, customMessage))
    }

    override fun onNotifyMessageOpened(context: Context,
                                       notificationMessage: NotificationMessage) {
        // 不执行父类的默认处理
    }

    override fun onRegister(context: Context, registrationId: String) {
        super.onRegister(context, registrationId)
        AppUtil.getBaseApplication(context)
        // This uses the same condition as the Ali receiver: push must be enabled and a login token
        // must be present.
        if (PushConfig.enabled && !TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
            NormalJobLauncher.startIdleTask(context)
        }
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        // A null message or an error code of 0 is ignored. An error code of 12 is sent as the
        // string "12" under the key "code".
        if (jPushMessage != null && jPushMessage.errorCode != 0) {
            val map = HashMap<String, String>()
            map["code"] = "" + jPushMessage.errorCode
            AnalyticsUtil.reportEventWithParams(context, "jpushRegister", map)
        }
    }




    companion object {
        /**
         * This handler is shared by every receiver instance and bound to the main looper.
         */
        private val mHandler = Handler(Looper.getMainLooper())
    }
}
