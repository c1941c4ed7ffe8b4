/*
 * Receives the "push_server_msg" and "push_qiyu_msg" broadcasts and shows a DialogManager popup
 * over whichever activity the tracker reports as resumed. This happens only for a user with a
 * stored token whose account state isn't 1. At most one popup is kept: showing a new one dismisses
 * the old one first. A listener registered on the tracker at construction dismisses the popup when
 * its host activity is destroyed, and screens implementing the blocker interfaces suppress it.
 */
package com.alvirel.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.dradevio.system.app.AppForegroundTracker
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import app.callback.TitleHost
import popup.OrderPopupBlocker
import popup.PopupBlocker

/**
 * 新订单推送消息广播接收者
 *
 */
class AssignOrderReceiver(private val mApplication: UuApplication) : BroadcastReceiver() {
    /**
     * The popup currently shown, or null; its activity is compared against destroyed activities.
     */
    private var orderPopup: DialogManager? = null

    private var activityTracker: AppForegroundTracker? = null

    /**
     * Read again on every access, so it follows the tracker's current resumed activity; it is null
     * when pushService is null.
     */
    private val currentActivity: Activity?
        get() {
            val helper: AppForegroundTracker? = this.mApplication.pushService
            return helper?.resumedActivity
        }

    /**
     * Registration happens at construction, so each receiver instance adds exactly one listener.
     */
    init {
        registerActivityCallbacks()
    }

    private fun registerActivityCallbacks() {
        this.activityTracker = this.mApplication.pushService
        // Only destruction matters here; the other callbacks are left empty.
        this.activityTracker?.addListener(object : AppForegroundTracker.ActivityStateListener {
            override fun onActivityDestroyed(activity: Activity) {
                this@AssignOrderReceiver.dismissPopupFor(activity)
            }

            override fun onResumed() {
            }

            override fun onPaused() {
            }

            override fun onStartCountChanged(count: Int) {

            }

            override fun onStopCountChanged(count: Int) {
            }
        })
    }

    /**
     * Uses identity comparison, so the popup is dismissed only when it was shown on exactly this
     * activity; destroying another screen leaves it up.
     */
    private fun dismissPopupFor(activity: Activity?) {
        if (this.orderPopup != null) {
            if (this.orderPopup!!.activity === activity) {
                this.orderPopup!!.dismissDialog()
                this.orderPopup = null
            }
        }
    }

    /**
     * On OrderPopupBlocker or PopupBlocker screens the current popup stays in place. Otherwise the
     * old popup is dismissed even when no new one can be shown, for example when the activity is
     * null or finishing.
     */
    fun showOrderPopup(chatId: String?, orderId: String?, chatState: Int) {
        val activity: Activity? = this.currentActivity
        if (activity !is OrderPopupBlocker) {
            if (activity !is PopupBlocker) {
                if (this.orderPopup != null) {
                    this.orderPopup!!.dismissDialog()
                    this.orderPopup = null
                }
                if (activity != null && !activity.isFinishing) {
                    this.orderPopup = DialogManager(activity)
                    this.orderPopup!!.showDialog(chatId, orderId, chatState)
                    return
                }
                return
            }
            Log.e("Finals", "不显示")
            return
        }
        Log.e("Finals", "不显示")
    }

    /**
     * The guard differs from showOrderPopup: TitleHost screens block this popup, OrderPopupBlocker
     * isn't checked, and the dialog opens with empty ids and state 1.
     */
    fun showQiyuPopup() {
        val activity: Activity? = this.currentActivity
        if ((activity is TitleHost) || (activity is PopupBlocker)) {
            return
        }
        if (this.orderPopup != null) {
            this.orderPopup!!.dismissDialog()
            this.orderPopup = null
        }
        if (activity != null && !activity.isFinishing) {
            this.orderPopup = DialogManager(activity)
            this.orderPopup!!.showDialog("", "", 1)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Nothing happens without a stored token or when accountState is 1, and any other action
        // is ignored.
        if (!TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
            if (AppServices.getCustomUserInfo().accountState != 1) {
                val action: String? = intent.action
                if ("push_server_msg" == action) {
                    val chatId: String? = intent.getStringExtra("ChatId")
                    val orderId: String? = intent.getStringExtra("OrderId")
                    showOrderPopup(chatId, orderId, 0)
                    return
                } else if ("push_qiyu_msg" == action) {
                    showQiyuPopup()
                    return
                } else {
                    return
                }
            }
            return
        }
    }
}
