/*
 * Opens the QiYu chat after an OnlineServiceHelper exchange, driven by extras of the launching
 * intent. onCreate hands that intent to openQiyuChat, which reads OrderId, content and groupId and
 * shows a non-cancelable dialog through the helper. On success it builds the QiYu intent and fires
 * it through a PendingIntent from PendingIntentFactory with request code 10. On failure it shows a
 * toast, and cancel simply closes. Every callback finishes the activity. One helper is kept in a
 * field; it is released before a new one is created and on destroy.
 */
package com.dradevio.feedback.activity

import android.content.Intent
import android.os.Bundle
import com.alvirel.dialog.MessageDialog
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.PendingIntentFactory
import com.dradevio.feedback.utils.OnlineServiceHelper
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 单独启动七鱼的访问
 */
@Route(path = "/worker/qi_yu_open")
class QiyuOpenActivity : BaseTranslateActivity() {
    var connection: OnlineServiceHelper? = null
    private fun openQiyuChat(data: Intent) {
        val mTaskManage = uuApplication.appFunction
        mTaskManage.resetLocation()
        val dlg = MessageDialog(this, "正在交互，请稍后...")
        dlg.setCancelable(false)
        dlg.setCanceledOnTouchOutside(false)
        val orderId = data.getStringExtra("OrderId")
        val message = data.getStringExtra("content")
        // groupId is 0 when the extra is missing.
        val groupId = data.getLongExtra("groupId", 0L)
        releaseConnection()
        connection = OnlineServiceHelper(this, object : NetCallback {
            override fun onSuccess(
                connection: Any,
                mCode: NetResult
            ) {
                val intent = IntentRouter.createQiYu(this@QiyuOpenActivity, message, groupId)
                // The intent is sent through a pending intent, not started directly.
                val receipt = PendingIntentFactory.getActivity(
                    this@QiyuOpenActivity,
                    10, intent
                )
                // Any exception from send() only shows a toast; the activity still finishes below.
                try {
                    receipt.send()
                } catch (e: Exception) {
                    AppUtils.showToast(this@QiyuOpenActivity, "打开界面失败")
                    e.printStackTrace()
                }
                finish()
            }

            override fun onFailure(
                connection: Any,
                mCode: NetResult
            ) {
                AppUtils.showToast(this@QiyuOpenActivity, mCode.message)
                finish()
            }

            override fun onCancel(connection: Any) {
                finish()
            }
        })
        // Only the dialog and order id go to show(), with no service parameters.
        connection!!.show(dlg, orderId)
    }

    /**
     * Resets and clears the held helper; it does nothing when none is held.
     */
    private fun releaseConnection() {
        if (connection != null) {
            connection!!.reset()
            connection = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = this.intent
        openQiyuChat(data)
    }

    override fun onDestroy() {
        releaseConnection()
        super.onDestroy()
    }
}
