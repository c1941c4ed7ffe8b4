/*
 * Implements the UuApplication hooks by delegating most order work to one lazily created
 * SpeakOrderUtils, and smart-assign dialog checks to a SmartAssignManager created the same way.
 * Speak tips go through a synchronized queue: showSpeakTip parks a tip while the order dialog or a
 * type-3 CommonTipActivity is on screen, and popSpeakTip later takes the head and tries again.
 * exitApp resets order state, caches and the gateway login while the process keeps running,
 * whereas killApp releases only what already exists and ends the process. The exiting flag is true
 * only during exitApp.
 */
package com.milanix.beltanex.worker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.veltavia.beltanex.worker.smartAssign.SmartAssignManager
import com.milanix.beltanex.worker.activity.CommonTipActivity
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderListLoader
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.person.net.PersonCenterTask
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import utils.logger.Logger
import java.util.Collections

class BaseApplication : UuApplication() {
    /**
     * 语音订单列表
     */
    var tipsBeans = Collections.synchronizedList(ArrayList<SpeakTipsBean>())



    // 智能分派管理类
    private var mSmartAssignManager: SmartAssignManager? = null

    /**
     * Null until first read through speakOrderUtils; the release paths check it directly so they
     * never create one.
     */
    private var mSpeakOrderUtils: SpeakOrderUtils? = null

    override fun onCreate() {
        // Routes are registered before the base onCreate runs.
        ActivityRouteRegistry.registerRoutes()
        super.onCreate()
    }

    override fun initSdks() {
        super.initSdks()
    }

    /**
     * Clears the slide-menu cache, the person-center throttle and the order list cache for the
     * current user level; exitApp and killApp both use it.
     */
    private fun initSdks2() {
        NetSlideMenuProcess.clearOldCache(this)
        PersonCenterTask.resetThrottle()
        OrderListLoader.clearCache(this, BaseUserInfoAccessor.getUserLevel())
    }

    /**
     * 释放语音订单类
     */
    private fun releaseSpeakOrderUtils() {
        if (mSpeakOrderUtils != null) {
            mSpeakOrderUtils!!.release()
        }
    }

    /**
     * 释放智能订单类
     */
    private fun releaseSmartAssignManager() {
        if (mSmartAssignManager != null) {
            mSmartAssignManager!!.dismissDialog()
        }
    }

    override fun exitApp() {
        // isExiting reports true while the clearing steps below run and false again once they
        // finish.
        exiting = true
        val noticeManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        noticeManager.cancelAll()
        // The getter creates an instance when none exists, so this is never null.
        val utils = speakOrderUtils!!
        utils.clearPushOrders()
        utils.clearOrderFlags()
        utils.clearCurrentOrder()
        utils.release()
        appFunction.release()
        resetConfig()
        initSdks2()
        // The gateway logout comes last, after local order state and config are reset.
        AliGatewayManager.logout()
        exiting = false
    }

    override fun restartToSplash() {
        UuApplication.debugMode = true
        val intent = IntentRouter.createSplash(this)
        // The splash is started on a cleared task, with the Close extra set.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("Close", true)
        ActivityLauncher.startContextActivity(this, intent)
    }

    override fun killApp() {
        Logger.debug("")
        val noticeManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        noticeManager.cancelAll()
        // Unlike exitApp, the helpers below release only instances that already exist.
        stopOrderBridge()
        releaseAppFunction()
        // 释放语音抢单类
        releaseSpeakOrderUtils()
        releaseSmartAssignManager()
        initSdks2()
        AnalyticsUtil.initAnalytics(this)
        stopNetworkMonitor()
        // Ends the process, so nothing after this call runs.
        System.exit(0)
    }

    override fun clearAllOrders() {
        speakOrderUtils!!.clearAllOrders()
    }

    override fun isSmartAssignDialogActive(): Boolean {
        return smartAssignManager.isDialogActive()
    }

    override fun showFreightOrder(orderModel: FreightOrderModel?) {
        speakOrderUtils!!.openOrderDetail(orderModel)
    }

    override fun registerPushReceiver() {
        speakOrderUtils!!.registerPushReceiver()
    }

    override fun clearCurrentFreightOrder() {
        speakOrderUtils!!.clearCurrentOrder()
    }

    override fun getCurrentFreightOrder(): FreightOrderModel? {
        return speakOrderUtils!!.currentOrder
    }

    override fun checkOrderState(delay: Boolean) {
        speakOrderUtils!!.checkOrderState(delay)
    }

    override fun startSmartAssign() {
        SmartAssignManager.restoreOrder(this)
    }

    override fun clearCurrentOrder() {
        speakOrderUtils!!.clearCurrentOrder()
    }

    override fun refreshNotification() {
        speakOrderUtils!!.showDialogNotification()
    }

    override fun showOrderDialog(model: OrderModel, check: Boolean) {
        if (model is FreightOrderModel) {
            speakOrderUtils!!.showOrderDialog(model, check)
        }
    }

    override fun isDialogShown(): Boolean {
        return speakOrderUtils!!.isDialogShown
    }

    override fun hideNotification() {
        speakOrderUtils!!.hideNotification()
    }

    /**
     * The order timeout is rescheduled only if SpeakOrderUtils was already created.
     */
    override fun updateRealTimeDialog() {
        val intent = Intent("update_real_time_dialog")
        intent.putExtra(
            "SubType",
            1
        )
        AppUtils.startIntent(this, intent)
        if (mSpeakOrderUtils != null) {
            mSpeakOrderUtils!!.scheduleOrderTimeout()
        }
    }

    override fun reportOrderResult(orderId: Int) {
        speakOrderUtils!!.reportOrderResult(orderId)
    }

    override fun setDetailEnabled(use: Boolean) {
        speakOrderUtils!!.detailEnabled = use
    }

    override fun schedulePoll() {
        speakOrderUtils!!.schedulePoll()
    }

    override fun recordOrderFlag(orderId: String, trusted: Int) {
        speakOrderUtils!!.recordOrderFlag(orderId, trusted)
    }

    /**
     * Polling is cancelled before the push orders and the current order are cleared.
     */
    override fun resetOrders() {
        val item = speakOrderUtils!!
        item.cancelPoll()
        item.clearPushOrders()
        item.clearCurrentOrder()
    }

    override fun clearOrderFlags() {
        speakOrderUtils!!.clearOrderFlags()
    }

    override fun suppressOrderBroadcast(suppress: Boolean) {
        speakOrderUtils!!.suppressOrderBroadcast(suppress)
    }

    override fun refreshOrders() {
        speakOrderUtils!!.tryShowOrder()
    }

    override fun popSpeakTip(): Boolean {
        try {
            // Locking the list keeps the size check, the read and the removal atomic; showSpeakTip
            // may add the tip back under the same lock.
            synchronized(tipsBeans) {
                if (tipsBeans.size > 0) {
                    val tipsBean = tipsBeans[0]
                    // With [A, B] queued, A is removed and either shown or re-queued at the end,
                    // giving [B, A]; true is returned in both cases.
                    tipsBeans.remove(tipsBean)
                    showSpeakTip(tipsBean)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(this, e)
        }
        return false
    }

    /**
     * A tip is queued instead of shown while the order dialog is visible or a CommonTipActivity of
     * type 3 is in front.
     */
    override fun showSpeakTip(tipsBean: SpeakTipsBean) {
        // 如果订单页面存在，就等待
        if (speakOrderUtils!!.isDialogShown) {
            tipsBeans.add(tipsBean)
        } else {
            val activity = orderBridge.activity
            if (activity is CommonTipActivity && activity.type == 3) {
                // 当前提示页面正在显示时，等其结束后再显示
                tipsBeans.add(tipsBean)
            } else {
                ActivityLauncher.startContextActivity(this, IntentRouter.createCommonTip(this, tipsBean))
            }
        }
    }

    /**
     * Created on first access and reused afterwards.
     */
    val smartAssignManager: SmartAssignManager
        get() {
            if (null == mSmartAssignManager) mSmartAssignManager = SmartAssignManager(this)
            return mSmartAssignManager!!
        }

    val speakOrderUtils: SpeakOrderUtils
        get() {
            if (null == mSpeakOrderUtils) mSpeakOrderUtils = SpeakOrderUtils(this)
            return mSpeakOrderUtils!!
        }

    override fun setNotificationShowing(showing: Boolean) {
        // This is the flag that showSpeakTip checks before queuing a tip.
        speakOrderUtils!!.isDialogShown = showing
    }
    /** True while exitApp runs, so clearing the current order does not move on to the next one. */
    private var exiting = false

    fun isExiting(): Boolean = exiting
}
