/*
 * Prompts the worker with a recommended order, offering accept and refuse buttons and a seconds
 * countdown on the refuse label. show first works out the remaining time from server time; if none
 * is left, it assigns the order without showing anything. Otherwise it starts the countdown,
 * vibration, and either voice or ringtone. When SmartAssignHandler reports an assignment, the
 * dialog dismisses itself. dismiss stops the countdown, sound, vibration, refuse dialog and the
 * handler's own dialogs.
 */
package com.veltavia.beltanex.worker.smartAssign

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import com.veltavia.beltanex.worker.forceAssign.OrderRingtonePlayer
import com.veltavia.beltanex.worker.smartAssign.handle.SmartAssignHandler
import com.veltavia.beltanex.worker.smartAssign.refuse.RefuseOrderDialog
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.freight.R
import dialog.DialogBuilder

/**
 * 智能调单弹窗：附带拒单按钮和倒计时。
 */
open class SmartAssignDialog(val dialogContext: Context, val bean: SmartAssignOrderBean) :
    DialogBuilder<Any>(dialogContext, R.style.FDialog_NoClose) {

    /**
     * Main-looper handler, so each countdown tick and label update runs on the UI thread.
     */
    private val uiHandler: Handler = Handler(Looper.getMainLooper())
    private val appContext: BaseApplication = AppUtil.getBaseApplication(context)
    private var handler: SmartAssignHandler? = null
    private var refuseDialog: RefuseOrderDialog? = null
    /**
     * Seconds left; set by startCountdown and forced to 0 by dismiss.
     */
    private var countdown = 0
    var forceAssignDialog: OrderRingtonePlayer? = null
    /**
     * Decrements before drawing. Starting at 3, the immediate first tick shows 2s, the next shows
     * 1s, and the third reaches 0 and assigns about 2 s after show.
     */
    private val countdownTask: Runnable = object : Runnable {
        override fun run() {
            countdown--
            dialogProcess.setCancelText("拒绝(${countdown}s)")
            if (countdown == 0) {
                handler?.assignDirectly(appContext, bean)
            } else {
                uiHandler.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * The handler must exist before show, which may call assignDirectly right away.
     */
    init {
        initHandler()
    }

    override fun show() {
        val realCountdown =
            SmartAssignManager.getRemainingSeconds(dialogContext, bean)
        // The order has already expired, so it is assigned without ever showing the dialog.
        if (realCountdown <= 0) {
            handler?.assignDirectly(appContext, bean)
            return
        }
        super.show()
        dialogProcess.setTitle("您有一笔推荐订单!")
        dialogProcess.setSureText("接单")
        dialogProcess.setCancelText("拒绝(${realCountdown}s)")
        dialogProcess.setCancelable2(false)
        dialogProcess.setButtonType(1)
        // Index 0 opens the refuse flow and index 1 accepts through the handler.
        dialogProcess.setClickListener { process, index, _ ->
            when (index) {
                0 -> {
                    // Any earlier refuse dialog is closed first, so only one is open; a null
                    // subOrderIds is passed as an empty string.
                    refuseDialog?.dismiss()
                    refuseDialog =
                        RefuseOrderDialog(context, bean.orderId, bean.subOrderIds ?: "")
                    refuseDialog?.setListener(object : RefuseOrderDialog.RefuseListener {
                        override fun onRefuse(orderId: String, reason: Int) {
                            // The chosen refusal reason goes to assignWithLimit instead of a plain
                            // refusal.
                            handler?.assignWithLimit(bean, reason)
                        }
                    })
                    refuseDialog?.show()
                }

                1 -> handler?.assignOrder(bean)
            }
            false
        }
        // The countdown starts from the same server-based figure shown on the label.
        startCountdown(realCountdown)
        startAssignFlow()
    }

    override fun dismiss() {
        // Zeroing and clearing the handler stops further ticks, so assignDirectly cannot fire
        // after the dialog is gone.
        countdown = 0
        uiHandler.removeCallbacksAndMessages(null)
        super.dismiss()
        hideForceAssignDialog()
        cancelVibrate(appContext)
        refuseDialog?.dismiss()
        handler?.dismissAll()
    }

    private fun initHandler() {
        // Its onAssigned callback dismisses this dialog, which also runs dismissAll on the
        // handler.
        handler = SmartAssignHandler(dialogContext)
        handler?.setCallback(object : SmartAssignHandler.SmartAssignCallback {
            override fun onAssigned(bean: SmartAssignOrderBean) {
                this@SmartAssignDialog.dismiss()
            }
        })
    }

    private fun startCountdown(seconds: Int) {
        countdown = seconds
        // Removing first keeps a repeated call from running two ticking loops.
        uiHandler.removeCallbacks(countdownTask)
        uiHandler.post(countdownTask)
    }

    private fun startAssignFlow() {
        // The vibration count comes from the app's cached settings.
        vibrate(
            appContext,
            appContext.locationCache.vibrateCount
        )
        // With no voice URL, the local ringtone plays instead.
        if (TextUtils.isEmpty(bean.voiceUrl)) {
            showForceAssignDialog()
        } else {
            requestAssign()
        }
    }

    private fun requestAssign() {
        appContext.appFunction.playVoice(bean.voiceUrl)
    }

    private fun showForceAssignDialog() {
        // The player is created and playNewOrder runs only once per dialog; startPlayback runs on
        // every call.
        if (forceAssignDialog == null) {
            forceAssignDialog = OrderRingtonePlayer(context)
            forceAssignDialog?.playNewOrder()
        }
        forceAssignDialog?.startPlayback()
    }

    private fun hideForceAssignDialog() {
        forceAssignDialog?.release()
    }

    /**
     * A missing context means no vibration. A negative count repeats the pattern from index 0
     * until cancelVibrate runs, and 0 does nothing. A count of 2 builds four 500 ms values: per
     * vibrate(long[], -1), that is wait, buzz, wait, buzz, played once.
     */
    private fun vibrate(ctx: Context?, count: Int) {
        val vibrator = if (ctx != null) ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator else null
        if (vibrator != null) {
            if (count < 0) {
                val pattern = longArrayOf(1000, 10, 100, 1000)
                try {
                    vibrator.vibrate(pattern, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (count <= 0) return
                val pattern = LongArray(count * 2)
                for (i in pattern.indices) {
                    if (i % 2 == 0) {
                        pattern[i] = 500L
                    } else {
                        pattern[i] = 500L
                    }
                }
                try {
                    vibrator.vibrate(pattern, -1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * cancel stops either pattern, including the endlessly repeating one.
     */
    private fun cancelVibrate(ctx: Context?) {
        val vibrator = if (ctx != null) ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator else null
        if (vibrator != null) {
            try {
                vibrator.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
