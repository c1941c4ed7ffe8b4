/*
 * Screen shown when an order is announced: it reads the order from its launching intent, keeps the
 * screen awake with a wake lock, and shows a RealTimeOrderDialog for that order. onCreate runs
 * initOrder first, and initOrder may finish the activity, in which case the voice dialog is never
 * shown. A receiver registered in initOrder listens for a close action and a refresh action.
 * Closing either finishes at once or shows a one-time auto-accept prompt whose dismissal finishes
 * the activity. onDestroy dismisses every dialog, unregisters the receiver and releases the wake
 * lock, whichever path led there.
 */
package com.alvirel.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.activity.voice.RealTimeOrderDialog
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.WakeLockHelper
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.homebase.dialog.SmartResultDialog
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.systemcore.utils.PromptCounter
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import speak.OrderSpeakCallback

@StabilityInferred(parameters = 0)
class SpeakOrderActivity : BaseTranslateActivity(), OrderSpeakCallback {
    /**
     * Read from the "OrderModel" extra; when it stays null, initOrder finishes the activity.
     */
    var orderModel: OrderModel? = null
    var showMap = false
    /**
     * Set by showOrderDialog; when true, handlePushClose finishes without offering the auto-accept
     * prompt.
     */
    var autoAccept = false
    private var app: BaseApplication? = null
    var speakHelper: WakeLockHelper? = null
    var voiceDialog: RealTimeOrderDialog? = null
    var autoAcceptDialog: DialogBuilder<Any>? = null
    var orderDialog: SmartResultDialog? = null
    private fun initOrder() {
        // Registered before any early finish, and onDestroy unregisters it on every path, so the
        // two calls stay paired.
        registerCloseReceiver()
        // 获取播单数据
        if (this.intent.hasExtra("OrderModel")) {
            this.orderModel =
                this.intent.getParcelableExtra<OrderModel?>("OrderModel")
        }
        this.showMap = this.intent.getBooleanExtra("isShowMap", false)

        val entry = this.app!!.speakOrderUtils
        // Before finishing, the shared isDialogShown flag on speakOrderUtils is cleared.
        if (this.orderModel == null) {
            entry.isDialogShown = false
            AppUtils.showToast(this, "语音播报失败")
            finish()
            return
        }

        // 唤醒点亮屏幕
        this.speakHelper = WakeLockHelper(application)
        this.speakHelper!!.acquireWakeLock()

        // When the shared helper holds no current order and marks no dialog as shown, the
        // announcement is dropped. With an empty token the user goes to the launcher, otherwise to
        // the main screen, and onCreate then sees isFinishing and skips the dialog.
        if (entry.currentOrder == null && !entry.isDialogShown) {
            if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
                ActivityLauncher.startActivity(
                    this,
                    IntentRouter.createLauncher(this)
                )
                finish()
            } else {
                ActivityLauncher.startActivity(
                    this,
                    IntentRouter.createFreightMainDefault(this)
                )
                finish()
            }
        }
    }


    // 语音播单部分
    private fun showVoiceDialog() {
        // The dialog is created once and reused, and each call loads the current order and showMap
        // into it.
        if (this.voiceDialog == null) {
            this.voiceDialog = RealTimeOrderDialog(this)
        }
        this.voiceDialog!!.setOrder(this.orderModel, this.showMap)
        this.voiceDialog!!.show()
    }


    fun showOrderDialog(
        mainModel: MainModel?,
        order: OrderModel?,
        tip: String?,
        autoAccept: Boolean,
        isPackedTaobao: Boolean,
        isLargeOrder: Boolean,
        myDistance: String
    ) {
        this.autoAccept = autoAccept
        // The voice dialog is only dismissed and stays referenced; onDestroy dismisses it again
        // and clears it.
        if (this.voiceDialog != null)
            voiceDialog!!.dismiss()
        if (null == orderDialog) {
            orderDialog = SmartResultDialog(this)
        }

        orderDialog!!.updateResult(
            tip, autoAccept, mainModel,
            order, isPackedTaobao, isLargeOrder, myDistance
        )
        orderDialog!!.show()
    }

    fun handlePushClose() {
        // The dialog is not dismissed while the activity is already finishing or destroyed.
        if (this.voiceDialog != null && !isDestroyed && !isFinishing && this.voiceDialog!!.isShowing()) {
            this.voiceDialog!!.dismiss()
        }
        //提示可以自动接单
        if (autoAccept || !PromptCounter.shouldPrompt) {
            finish()
        } else {
            PromptCounter.shouldPrompt = false
            showAutoAcceptDialog()
        }
    }

    var closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) {
                return
            }
            // Broadcasts are ignored while no user token is stored.
            if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
                return
            }
            val action = intent.action
            if (TextUtils.isEmpty(action)) {
                return
            }
            if ("push_close_dialog" == action) {
                handlePushClose()
            } else if ("update_real_time_dialog" == action) {
                // Only SubType 2 refreshes the grab button; a missing extra reads as 0 and is
                // ignored.
                val subType = intent.getIntExtra("SubType", 0)
                if (subType == 2) {
                    updateRealTimeDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.app = AppUtil.getBaseApplication(this)

        initOrder()

        // initOrder may already have called finish(), for a missing order or for a redirect.
        if (isFinishing) {
            return
        }
        showVoiceDialog()
    }

    override fun onDestroy() {
        dismissVoiceDialog()
        if (this.autoAcceptDialog != null && this.autoAcceptDialog!!.isShowing()) {
            this.autoAcceptDialog!!.dismiss()
        }
        // The order dialog reference is cleared only when the dialog was showing; the voice dialog
        // reference is always cleared by dismissVoiceDialog.
        if (null != orderDialog && orderDialog!!.isShowing) {
            orderDialog!!.dismiss()
            orderDialog = null
        }

        unregisterCloseReceiver()
        if (this.speakHelper != null) {
            speakHelper!!.releaseWakeLock()
        }
        this.speakHelper = null
        super.onDestroy()
    }

    /**
     * The dialog's map is paused and resumed together with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        pauseVoice()
    }

    override fun onResume() {
        super.onResume()
        resumeVoice()
    }

    fun pauseVoice() {
        if (this.voiceDialog != null) {
            this.voiceDialog!!.pauseMap()
        }
    }

    fun resumeVoice() {
        if (this.voiceDialog != null) {
            this.voiceDialog!!.resumeMap()
        }
    }

    private fun dismissVoiceDialog() {
        if (this.voiceDialog != null) {
            this.voiceDialog!!.dismiss()
        }
        this.voiceDialog = null
    }

    fun registerCloseReceiver() {
        val filter = IntentFilter()
        filter.addAction("push_close_dialog")
        filter.addAction("update_real_time_dialog")
        AppUtils.registerReceiver(this, this.closeReceiver, filter)
    }

    fun unregisterCloseReceiver() {
        AppUtils.unregisterReceiver(this, this.closeReceiver)
    }

    fun updateRealTimeDialog() {
        if (this.voiceDialog != null) {
            this.voiceDialog!!.refreshGrabButtonState()
        }
    }

    private fun showAutoAcceptDialog() {
        var dialogProcess: TitleDialogProcess<Any>
        // Buttons, texts and the click listener are set only when the builder is first created;
        // later calls reuse that set-up.
        if (this.autoAcceptDialog == null) {
            this.autoAcceptDialog = DialogBuilder<Any>(this)
            dialogProcess = this.autoAcceptDialog!!.dialogProcess
            dialogProcess.setButtonType(1)
            dialogProcess.setClickListener { objectDialogProcess: TitleDialogProcess<Any>, buttonIndex: Int, data: Any? ->
                when (buttonIndex) {
                    0 -> objectDialogProcess.close()
                    1 -> {
                        ActivityLauncher.startActivity(
                            this,
                            IntentRouter.createHouseGrabSetting(this)
                        )
                        objectDialogProcess.close()
                    }
                }
                false
            }
            dialogProcess.setCancelable2(false)
            dialogProcess.setCanceledOnTouchOutside2(false)
            dialogProcess.setCancelText("取消")
            dialogProcess.setSureText("确认")
        } else {
            dialogProcess = this.autoAcceptDialog!!.dialogProcess
        }
        // Set again on each call, so any dismissal, including through either button, finishes the
        // activity.
        this.autoAcceptDialog!!.setOnDismissListener {
            finish()
        }
        dialogProcess.setSubTitle("开启自动接单，提高接单成功率，是否前往打开？")
        this.autoAcceptDialog!!.show()
        // The shared speakOrderUtils is released once the prompt is on screen.
        AppUtils.getBaseApplication(this).speakOrderUtils.release()
    }
}
