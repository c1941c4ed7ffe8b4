/*
 * Shows an alert dialog for an order whose details were changed. The dialog is built from the
 * extras of an Intent. initFromIntent stores the extras in fields, then builds either a simple
 * prompt (no OrderModel) or a detailed layout with info and map tabs, starts vibration and sound,
 * and finally sizes the window supplied by the subclass through getWindow. Click handlers read
 * orderModel, orderId and the lazily created handler and player later. The host must forward
 * onPause, onResume and onDestroy so the map view is paused, resumed and released, and sound,
 * vibration and the handler's dialogs are stopped.
 */
package com.veltavia.beltanex.worker.orderChanged

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.veltavia.beltanex.worker.forceAssign.OrderRingtonePlayer
import com.veltavia.beltanex.worker.orderChanged.handle.OrderCancelHandler
import com.veltavia.beltanex.worker.orderChanged.view.OrderChangeInfoView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.mapview.OrderMapView
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.freight.R
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter

import java.util.HashMap

/**
 * binding is the dialog window that every branch fills with content and dismisses; context is used
 * for views, launching activities and the handler.
 */
abstract class OrderChangedDialog2(
    private val context: Context,
    private val binding: BaseDialogProcess.DialogWindow
) {
    // region\\ 00-变量定义
    private val application: UuApplication = AppUtils.getBaseApplication(context)
    /**
     * When this is null or empty, startAlert falls back to the local ringtone player instead of
     * the application's URL playback.
     */
    private var voiceUrl: String? = null
    private var orderId: String? = null
    /**
     * Defaults to 0 when the extra is absent and is only passed on to IntentRouter when opening
     * the order screen.
     */
    private var sendType = 0
    private var orderModel: OrderModel? = null
    private var orderMapView: OrderMapView? = null
    private var orderChangeHandler: OrderCancelHandler? = null
    private var voicePlayer: OrderRingtonePlayer? = null
    /**
     * Defaults to -1 when the extra is absent and, like sendType, only feeds the order screen
     * intent.
     */
    private var serviceType = -1
    private var canJump = true
    // endregion\\ 00-变量定义

    // region\\ 01-初始化
    protected abstract fun getWindow(): Window?

    private var currentTab = 1 // 1表示信息页，2表示地图页

    // tab切换逻辑
    private fun switchTab(
        newTab: Int,
        orderInfoBtn: View,
        orderMapBtn: View,
        orderInfoLl: OrderChangeInfoView
    ) {
        // Returning early keeps a tap on the already selected tab from re-running refreshOrder on
        // the map.
        if (currentTab == newTab) return
        currentTab = newTab
        if (newTab == 1) {
            orderInfoBtn.isSelected = true
            orderMapBtn.isSelected = false
            orderInfoLl.visibility = View.VISIBLE
            orderMapView?.visibility = View.GONE
        } else if (newTab == 2) {
            orderInfoBtn.isSelected = false
            orderMapBtn.isSelected = true
            orderInfoLl.visibility = View.GONE
            orderMapView?.visibility = View.VISIBLE
            // The map reloads its order every time it becomes visible, not only on the first
            // switch.
            orderMapView?.refreshOrder()
        }
    }

    private fun showChangedDialog() {
        // A missing OrderModel extra selects the plain prompt; otherwise the full change-details
        // layout is inflated into the same window.
        if (orderModel == null) {
            // 只弹框提示下
            val dialog = TitleDialogProcess<Any>(context, binding)
            dialog.setupView()
            dialog.setTitle("您有一笔订单信息被修改!")
            dialog.setSureText("查看订单")
            dialog.setButtonType(0)
            // which == 1 opens the order main screen with the stored orderId, sendType and
            // serviceType and then dismisses; other values do nothing here.
            dialog.setClickListener { _, which, _ ->
                if (which == 1) {
                    val intent = IntentRouter.createFreightOrderMain(
                        context,
                        orderId,
                        sendType,
                        serviceType
                    )
                    ActivityLauncher.startContextActivity(context, intent)
                    binding.dismiss()
                }
                true
            }
        } else {
            // 显示订单修改详情
            binding.setContentView(R.layout.dialog_order_changed)
            val tvTopTitle = binding.findViewById<TextView>(R.id.tv_top_title)
            val tvTopDesc = binding.findViewById<TextView>(R.id.tv_top_desc)
            val orderInfoLl = binding.findViewById<OrderChangeInfoView>(R.id.order_info_ll)
            orderMapView = binding.findViewById(R.id.order_map_ll)
            val orderInfoBtn = binding.findViewById<View>(R.id.order_info_btn)
            val orderMapBtn = binding.findViewById<View>(R.id.order_map_btn)
            val tvBottomDesc = binding.findViewById<TextView>(R.id.tv_bottom_desc)
            val tvNowStart = binding.findViewById<TextView>(R.id.tv_now_start)
            val tvWaitStart = binding.findViewById<View>(R.id.tv_wait_start)

            tvTopTitle.text = orderModel?.startAddress
            tvTopDesc.text = orderModel?.endAddress

            // 初始化信息页
            orderInfoLl.bindModel(orderModel)
            // 初始化地图页
            orderMapView?.setActivity(context)
            // orderModel was checked as non-null to enter this branch.
            orderMapView?.setOrderModel(orderModel!!)
            // 默认显示信息页
            orderInfoBtn.isSelected = true
            // Resetting to 1 makes the first tap on the info tab a no-op and the first tap on the
            // map tab switch views.
            currentTab = 1

            // 点击事件
            orderInfoBtn.setOnClickListener {
                switchTab(1, orderInfoBtn, orderMapBtn, orderInfoLl)
            }
            orderMapBtn.setOnClickListener {
                switchTab(2, orderInfoBtn, orderMapBtn, orderInfoLl)
            }

            // The bottom line shows midAddress only when it is non-empty; null or "" hides it.
            if (orderModel?.midAddress.isNullOrEmpty()) {
                tvBottomDesc.visibility = View.GONE
            } else {
                tvBottomDesc.visibility = View.VISIBLE
                tvBottomDesc.text = orderModel?.midAddress
            }
            // Only buttonType 0 hides the action button. A missing buttonEvent gives null, which
            // is not 0, so the button stays visible with null text.
            if (orderModel?.buttonEvent?.buttonType == 0) {
                tvNowStart.visibility = View.GONE
            } else {
                tvNowStart.visibility = View.VISIBLE
                tvNowStart.text = orderModel?.buttonEvent?.text
            }
            tvNowStart.setOnClickListener {
                handleButtonEvent()
            }
            // The wait option only closes the dialog; it does not stop the alert, which happens in
            // onDestroy.
            tvWaitStart.setOnClickListener {
                binding.dismiss()
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params["step"] = "2"
        // Event code 70 is reported after either branch, with SampleDialog "1" for the plain
        // prompt and "2" for the detailed layout.
        params["SampleDialog"] = if (orderModel == null) "1" else "2"
        AnalyticsUtil.reportEventCodeWithParams(application, 70, params)
    }

    private fun handleButtonEvent() {
        // The handler is created once and reused for later taps; both callbacks close the dialog,
        // one after opening the SMS app with the returned number.
        if (orderChangeHandler == null) {
            orderChangeHandler = OrderCancelHandler(context)
            orderChangeHandler!!.setCallback(object : OrderCancelHandler.Callback2 {
                override fun onPhoneNumber(phone: String?) {
                    AppUtils.openSmsApp(context, phone)
                    binding.dismiss()
                }

                override fun onOrderCancelled() {
                    binding.dismiss()
                }
            })
        }
        // buttonType 20 sends a change request and needs orderId, position and eventCode to be
        // non-null. Type 10 asks for cancel confirmation and needs orderId. Any other value,
        // including null, just dismisses.
        when (orderModel?.buttonEvent?.buttonType) {
            20 -> {
                orderChangeHandler?.sendChangeRequest(
                    orderId!!,
                    orderModel?.buttonEvent?.position!!,
                    orderModel?.buttonEvent?.eventCode!!
                )
            }
            10 -> {
                orderChangeHandler?.showCancelConfirm(orderId!!)
            }
            else -> {
                binding.dismiss()
            }
        }
    }

    fun setVoicePlayer(voicePlayer: OrderRingtonePlayer?) {
        // A player passed in here is reused by showVoicePlayer, which then skips creating it and
        // calling playSound(1) and only calls startPlayback.
        this.voicePlayer = voicePlayer
    }

    fun getVoicePlayer(): OrderRingtonePlayer? {
        return voicePlayer
    }

    // endregion\\ 01-初始化

    // region\\ 08-播放提示音
    /**
     * 播放提示音
     *
     *
     * 若url不为空，则播放url；
     * 否则，播放默认声音
     */
    private fun startAlert() {
        // 开启震动
        vibrate(
            application,
            application.locationCache.vibrateCount
        )
        // Vibration always starts first; the sound source depends only on whether voiceUrl is
        // empty.
        if (TextUtils.isEmpty(voiceUrl)) {
            showVoicePlayer()
        } else {
            playVoiceUrl()
        }
    }

    private fun showVoicePlayer() {
        // playSound(1) runs only when the player is created here, while startPlayback runs on
        // every call.
        if (voicePlayer == null) {
            voicePlayer = OrderRingtonePlayer(context)
            voicePlayer!!.playSound(1)
        }
        voicePlayer!!.startPlayback()
    }

    /**
     * times comes from locationCache.vibrateCount. A negative value gives an endless loop, zero
     * gives no vibration, and a positive value gives that many pulses once.
     */
    private fun vibrate(context: Context?, times: Int) {
        var vibrator: Vibrator? = null
        if (context != null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (vibrator != null) {
            // 参数解释：
            // 第一个参数是一个数组，代表等待和震动时长（毫秒）
            // 例： long[] l = {1000,10,100,1000};
            // 则先等待1000毫秒（1秒），震动10毫秒；再等待100毫秒，震动1000毫秒（1秒）
            // 以实际长度为准。
            // 第二个参数是个整形数据，代表震动时的索引值，从该值开始，循环震动。
            // 不循环时，该值为-1。
            if (times < 0) {
                try {
                    val patt = longArrayOf(1000, 10, 100, 1000)
                    // Repeat index 0 loops the whole pattern until cancelVibrate runs from
                    // onDestroy.
                    vibrator.vibrate(patt, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (times > 0) {
                // Entries alternate 500 ms wait and 500 ms vibration. For example, times = 3 gives
                // six entries and three pulses over about 3 seconds, with -1 meaning no repeat.
                var longs = LongArray(2 * times)
                run {
                    var i = 0
                    while (i < 2 * times) {
                        if (i % 2 == 0) {
                            longs[i] = 500 /*等待时间*/
                        } else {
                            longs[i] = 500 /*震动时间*/
                        }
                        i++
                    }
                }
                try {
                    vibrator.vibrate(longs, -1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun playVoiceUrl() {
        application.appFunction.playVoice(voiceUrl)
    }
    /**
     * 停止播放声音
     */
    private fun stopVoicePlayer() {
        // The player is released but the field keeps its reference.
        if (voicePlayer != null) {
            voicePlayer!!.release()
        }
    }
    // endregion\\ 08-播放提示音

    // region\\ 09-生命周期
    open fun setupWindow() {
        val window = getWindow()
        if (window != null) {
            // The dialog fills the screen, is centred, and has the dim behind it removed.
            window.setLayout(
                (WindowManager.LayoutParams.MATCH_PARENT),
                (WindowManager.LayoutParams.MATCH_PARENT)
            )
            window.setGravity(Gravity.CENTER)
            window.clearFlags((WindowManager.LayoutParams.FLAG_DIM_BEHIND))
        }
    }

    open fun initFromIntent(intent: Intent) {
        // All extras must be read before showChangedDialog, which reads orderModel, orderId,
        // sendType and serviceType. Missing strings become null.
        voiceUrl = intent.getStringExtra("VoiceUrl")
        orderId = intent.getStringExtra("OrderId")
        sendType = intent.getIntExtra("SendType", 0)
        orderModel = intent.getParcelableExtra("OrderModel")
        serviceType = intent.getIntExtra("ServiceType", -1)
        canJump = intent.getBooleanExtra("canJump", true)
        // The content is built first, then the alert starts, then the window is sized.
        showChangedDialog()
        startAlert()
        setupWindow()
    }

    open fun onDestroy() {
        // Nulling the map view turns any later onPause or onResume into a no-op.
        orderMapView?.release()
        orderMapView = null
        application.appFunction.stopVoice()
        stopVoicePlayer()
        cancelVibrate(application)
        orderChangeHandler?.dismissAll()
    }

    private fun cancelVibrate(context: Context?) {
        var vibrator: Vibrator? = null
        if (context != null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (vibrator != null) {
            try {
                // cancel stops whichever pattern is running, including the endless one started for
                // a negative count.
                vibrator.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun onPause() {
        // The host's pause and resume must be forwarded so the map view follows the lifecycle;
        // both do nothing before the detailed layout exists.
        orderMapView?.pauseMap()
    }

    open fun onResume() {
        orderMapView?.resumeMap()
    }
    // endregion\\ 09-生命周期
}
