/*
 * Drives the new-order alert inside a DialogWindow that a subclass's host supplies. It reads the
 * order extras from an Intent, then builds either a simple title prompt or a full order card. It
 * then starts vibration plus a ringtone or a voice clip. The host must call initFromIntent once,
 * after its DialogWindow can inflate views, forward onPause and onResume to the map, and call
 * onDestroy to release the map, voice, ringtone and vibration. Both accept buttons confirm the
 * order through the application's appFunction.
 */
package com.veltavia.beltanex.worker.forceAssign

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.milanix.beltanex.worker.activity.voice.OrderInfoView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.mapview.OrderMapView
import com.dradevio.driver.dialog.process.BaseDialogProcess.DialogWindow
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.freight.R
import com.dradevio.orderspeaker.view.OrderTypeHeadSpeakView
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import java.util.HashMap

abstract class OrderDialogProcess(
    private val context: Context,
    private val binding: DialogWindow
) {
    private val application: UuApplication = AppUtils.getUuApplication(context)
    private var voiceUrl: String? = null
    private var orderId: String? = null
    private var subOrderIds: String? = null
    private var orderModel: OrderModel? = null
    private var mapView: OrderMapView? = null
    /**
     * Public, and created lazily by startAlert only when there is no voice URL; onDestroy releases
     * it.
     */
    var ringtone: OrderRingtonePlayer? = null
    /**
     * Stays -1 when the Intent has no ServiceType extra, and is passed unchanged to confirmOrder.
     */
    private var serviceType = -1
    /**
     * Defaults to true when the extra is absent; when false, grabOrderNow confirms the order
     * without opening the freight main page.
     */
    private var canJump = true
    /**
     * Tab shown on the order card: 1 is the info view and 2 is the map. switchTab compares against
     * it to skip redundant switches.
     */
    private var currentTab = 1

    /**
     * The extras are read first because showDialog needs orderModel and startAlert checks
     * voiceUrl.
     */
    open fun initFromIntent(intent: Intent) {
        voiceUrl = intent.getStringExtra("VoiceUrl")
        orderId = intent.getStringExtra("OrderId")
        subOrderIds = intent.getStringExtra("SubOrderIds")
        orderModel = intent.getParcelableExtra("OrderModel")
        serviceType = intent.getIntExtra("ServiceType", -1)
        canJump = intent.getBooleanExtra("canJump", true)
        showDialog()
        startAlert()
        setupWindow()
    }

    /**
     * Releases the map, then the voice clip, the ringtone and the vibration started by startAlert,
     * so nothing keeps playing after the host goes away.
     */
    open fun onDestroy() {
        mapView?.release()
        mapView = null
        application.appFunction.stopVoice()
        stopRingtone()
        cancelVibrate(application)
    }

    open fun onPause() {
        mapView?.pauseMap()
    }

    open fun onResume() {
        mapView?.resumeMap()
    }

    /**
     * Host window that setupWindow resizes; a null value skips that step.
     */
    protected abstract val window: Window?

    open fun setupWindow() {
        // Stretches the host window over the whole screen and removes the dimming behind it.
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialogWindow.setGravity(Gravity.CENTER)
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Vibrates by the configured count, then plays either the pushed voice clip or, when voiceUrl
     * is null or empty, the new-order ringtone. A later call with no voice URL reuses the existing
     * player instead of creating another.
     */
    protected fun startAlert() {
        vibrateRepeat(application, application.locationCache.vibrateCount)
        if (TextUtils.isEmpty(voiceUrl)) {
            if (ringtone == null) {
                ringtone = OrderRingtonePlayer(context)
                ringtone!!.playNewOrder()
            }
            ringtone!!.startPlayback()
        } else {
            playVoiceUrl()
        }
    }

    /**
     * Chooses the layout by whether the Intent carried an OrderModel, then reports event 70 with
     * step 2. SampleDialog is 1 for the simple prompt and 2 for the full card.
     */
    private fun showDialog() {
        var sampleDialogValue = "1"
        val model = orderModel
        if (model == null) {
            // Without an order model only a fixed title and confirm text are shown, and button
            // index 1 routes to grabOrderNow.
            val processDialog = TitleDialogProcess<Any>(context, binding)
            processDialog.setupView()
            processDialog.setTitle("\u60a8\u6709\u4e00\u7b14\u63a8\u8350\u8ba2\u5355!")
            processDialog.setSureText("\u73b0\u5728\u51fa\u53d1")
            processDialog.setButtonType(0)
            processDialog.setClickListener { _, index, _ ->
                if (index == 1) {
                    grabOrderNow()
                }
                true
            }
        } else {
            binding.setContentView(R.layout.dialog_new_order_come)
            val headSpeak = binding.findViewById<OrderTypeHeadSpeakView>(R.id.head_speak)
            val orderInfoView = binding.findViewById<OrderInfoView>(R.id.order_info_ll)
            // Kept in a field so that onPause, onResume, onDestroy and switchTab can reach the
            // map.
            mapView = binding.findViewById(R.id.order_map_ll)
            val tvNowStart = binding.findViewById<View>(R.id.tv_now_start)
            val tvWaitStart = binding.findViewById<View>(R.id.tv_wait_start)
            val layoutBottom = binding.findViewById<View>(R.id.layout_bottom_btn)
            // When openOrderMap is 1, the info/map tabs and bottom bar are enabled. Otherwise the
            // bar is hidden and the map never receives the activity or order.
            if (AppServices.getInstance2().systemConfig.openOrderMap == 1) {
                val tabInfo = binding.findViewById<View>(R.id.order_info_btn)
                val tabMap = binding.findViewById<View>(R.id.order_map_btn)
                // The info tab starts selected, matching currentTab = 1.
                tabInfo.isSelected = true
                currentTab = 1
                tabInfo.setOnClickListener {
                    switchTab(1, it, tabMap, orderInfoView)
                }
                tabMap.setOnClickListener {
                    switchTab(2, tabInfo, it, orderInfoView)
                }
                mapView?.setActivity(context)
                mapView?.setOrderModel(model)
                layoutBottom.visibility = View.VISIBLE
            } else {
                layoutBottom.visibility = View.GONE
            }
            headSpeak.bindOrderModel(model)
            orderInfoView.bindOrder(orderModel)
            // Both buttons confirm the order and then dismiss through the DialogWindow. In the
            // hosts shown, dismissing leads to their onDestroy handling.
            tvNowStart.setOnClickListener {
                grabOrderNow()
                binding.dismiss()
            }
            tvWaitStart.setOnClickListener {
                grabOrderLater()
                binding.dismiss()
            }
        }
        if (orderModel != null) {
            sampleDialogValue = "2"
        }
        val params = HashMap<String, String>()
        params["step"] = "2"
        params["SampleDialog"] = sampleDialogValue
        AnalyticsUtil.reportEventCodeWithParams(application, 70, params)
    }

    /**
     * When canJump is true, confirms the order and then opens the freight main first page from
     * this context.
     */
    private fun grabOrderNow() {
        application.appFunction.confirmOrder(orderId, subOrderIds, serviceType)
        if (canJump) {
            val freightIntent = IntentRouter.createFreightMainFirstPage(context)
            ActivityLauncher.startContextActivity(context, freightIntent)
        }
    }

    /**
     * Same confirmation as grabOrderNow, but it never navigates.
     */
    private fun grabOrderLater() {
        application.appFunction.confirmOrder(orderId, subOrderIds, serviceType)
    }

    private fun playVoiceUrl() {
        application.appFunction.playVoice(voiceUrl)
    }

    private fun stopRingtone() {
        val player = ringtone
        if (player != null) {
            player.release()
        }
    }

    /**
     * A negative repeat loops the pattern 1000, 10, 100, 1000 ms from index 0 until cancelVibrate
     * runs. Zero does nothing, and a positive value plays a one-shot pattern.
     */
    private fun vibrateRepeat(context: Context?, repeat: Int) {
        val vibrator = if (context != null) context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator else null
        if (vibrator != null) {
            if (repeat < 0) {
                try {
                    vibrator.vibrate(longArrayOf(1000L, 10L, 100L, 1000L), 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (repeat > 0) {
                // Builds two 500 ms entries per repeat, where the first entry is the wait before
                // the motor starts. For example, repeat 3 gives wait, buzz, wait, buzz, wait,
                // buzz, which lasts 3000 ms and plays once because the repeat index is -1.
                val len = repeat * 2
                val pattern = LongArray(len) { i ->
                    if (i % 2 == 0) 500L else 500L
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
     * Also stops the endless pattern used for a negative count; any exception is only logged.
     */
    private fun cancelVibrate(context: Context?) {
        val vibrator = if (context != null) context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator else null
        if (vibrator != null) {
            try {
                vibrator.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reselecting the current tab returns early. Each time the map becomes visible it calls
     * refreshOrder, while the info view is only toggled.
     */
    private fun switchTab(tab: Int, infoTab: View, mapTab: View, infoView: OrderInfoView) {
        if (currentTab == tab) {
            return
        }
        currentTab = tab
        when (tab) {
            1 -> {
                infoTab.isSelected = true
                mapTab.isSelected = false
                infoView.visibility = View.VISIBLE
                mapView?.visibility = View.GONE
            }
            2 -> {
                infoTab.isSelected = false
                mapTab.isSelected = true
                infoView.visibility = View.GONE
                mapView?.visibility = View.VISIBLE
                mapView?.refreshOrder()
            }
        }
    }
}
