/*
 * Shows a spoken alert as a dialog, built from a SpeakTipsBean parcelled into the launching
 * intent. onCreate copies the bean into fields and configures the dialog through bindIntentData.
 * initData then speaks the text unless speech is muted, and starts a repeating vibration when
 * autoPlay is set. The buttons act on the same fields: confirm opens subTitle as an internal link
 * and, depending on type, handles a warning or reports an order, while cancel acts only on
 * warnings. onDestroy stops the vibration, clears the static isShowing flag and calls popSpeakTip
 * after the superclass teardown.
 */
package com.milanix.beltanex.worker.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import com.alvirel.activity.CommonDialogActivity
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.TtsHelper
import com.dradevio.net.driver.ReceiptTask
import com.dradevio.net.driver.WarnCloseRequest
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 语音公共跳转页面
 *
 */
@Route(path = "/worker/common_tip")
class CommonTipActivity : CommonDialogActivity() {
    /**
     * 语音播报类型，3 为系统提示警告
     */
    var type = 0
        private set
    private var title: String? = null
    private var message: String? = null
    private var subTitle: String? = null
    private var autoPlay = false
    //终端自定义字段
    private var extras: HashMap<String, String>? = null

    companion object {
        /**
         * Shared by all instances: set in onCreate and cleared in onDestroy, so it reflects the
         * most recent create or destroy rather than a count of open dialogs.
         */
        @JvmStatic
        var isShowing = false
    }

    /**
     * Passes OrderID and SubOrderIds from extras to confirmOrder as they are; a missing or
     * non-numeric ServiceType becomes -1. Does nothing when extras is null.
     */
    private fun reportServiceOrder() {
        extras?.let {
            val orderId = it["OrderID"]
            val subOrderIds = it["SubOrderIds"]
            val serviceType = it["ServiceType"]?.toIntOrNull() ?: -1
            app.appFunction.confirmOrder(orderId, subOrderIds, serviceType)
        }
    }

    private fun vibrate(context: Context?, isOpen: Boolean) {
        if (context == null) {
            return
        }
        if (!isOpen) {
            return
        }
        val vibrator =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Android pattern: wait 1000 ms, vibrate 10 ms, pause 100 ms, vibrate 1000 ms; repeat
        // index 0 loops the whole pattern until cancelVibration runs in onDestroy.
        val patter = longArrayOf(1000, 10, 100, 1000)
        try {
            vibrator.vibrate(patter, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelVibration(context: Context?) {
        if (context == null) {
            return
        }
        val vibrator =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        try {
            vibrator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called with 1 from confirm and 2 from cancel. When the WarnType extra is "1", cancel opens
     * JumpUrl if present, and confirm sends a WarnCloseRequest with WarnId, or an empty id if
     * WarnId is absent. When WarnType is "2", only cancel acts, opening the online service page
     * with OrderId and OrderCode, each defaulting to empty. Any other WarnType, or null extras,
     * does nothing.
     */
    private fun handleWarn(warnType: Int) {
        extras?.let {
            val warnTypeTContent = it["WarnType"]
            val isV1 = if (warnTypeTContent != null && warnTypeTContent == "1") {
                true
            } else {
                false
            }
            if (isV1) {
                var warnId = ""
                val warnByIdContent = it["WarnId"]
                if (warnByIdContent != null) {
                    warnId = warnByIdContent
                }
                if (warnType == 2) {
                    val jumpUrlContent = it["JumpUrl"]
                    if (!jumpUrlContent.isNullOrEmpty()) {
                        AppUtils.openInternalLink(this, jumpUrlContent)
                    }
                } else {
                    //调用接口处理提醒
                    requestWarnDetail(warnId, warnType)
                }
            } else {
                val relationTypeContent = it["WarnType"]
                val warnById = relationTypeContent != null && relationTypeContent == "2"
                if (warnById && warnType == 2) {
                    val orderIdContent = extras?.get("OrderId") ?: ""
                    val orderCodeContent = extras?.get("OrderCode") ?: ""
                    ActivityLauncher.startActivity(
                        this, IntentRouter.createOnlineService(
                            app, orderIdContent, orderCodeContent,
                            BaseUserInfoAccessor.getCityName(),
                            BaseUserInfoAccessor.getUserStatus(),
                            null, "2", null
                        )
                    )
                }
            }
        }
    }

    private fun bindIntentData(intent: Intent) {
        // A failed read is treated like a missing bean: the dialog finishes before any field is
        // set, though onCreate still runs initData afterwards with the default values.
        val bean = try {
            intent.getParcelableExtra<SpeakTipsBean>("SpeakTipsBean")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (bean == null) {
            finish()
            return
        }
        type = bean.type
        subTitle = bean.subText
        title = bean.text
        message = bean.url
        autoPlay = bean.autoPlay
        extras = bean.extras

        // Warning dialogs hide the common title and show message at 15sp in the red text color.
        // When extras is present, the two buttons are labelled from RightButtonName (cancel) and
        // LeftButtonName (sure), with built-in defaults.
        if (type == 3) {
            dialogProcess?.setButtonType(1)
            extras?.let {
                dialogProcess?.setCancelText(
                    it["RightButtonName"] ?: "需要帮助"
                )
                dialogProcess?.setSureText(
                    it["LeftButtonName"] ?: "没有问题"
                )
            }
            dialogProcess?.setCommonTitleVisibility(View.GONE)
            val sub = message!!
            val res = SpanTextHelper.getSizedTextByDp(
                this,
                sub,
                R.dimen.content_15sp,
                R.color.text_Color_FF3826,
                0
            )
            dialogProcess?.setSubTitle(res)
        } else {
            dialogProcess?.setTitle(title)
            dialogProcess?.setSubTitle(message)
            // Without a subTitle there is nothing to open, so a single acknowledge button is
            // shown; otherwise confirm becomes a view-details action, and handleConfirm uses it to
            // open subTitle.
            if (subTitle == null || subTitle!!.isEmpty()) {
                dialogProcess?.setButtonType(0)
                dialogProcess?.setSureText("我知道了")
            } else {
                dialogProcess?.setButtonType(1)
                dialogProcess?.setCancelText("我知道了")
                dialogProcess?.setSureText("查看详情")
            }
        }
    }

    private fun requestWarnDetail(warnId: String, warnType: Int) {
        val request = WarnCloseRequest(warnId, warnType)

        ReceiptTask(app).sendRequest(request) { onWarnResult(it) }
    }

    private fun onWarnResult(response: ApiResponse<*>) {}
    private fun initData() {
        val baseApplication =
            AppUtil.getBaseApplication(this)
        // The text passed to TtsHelper is message, copied from the bean's url field.
        if (!baseApplication.speakOrderUtils.isMuted()) {
            TtsHelper.speak(baseApplication, message ?: "")
        }
        vibrate(this, autoPlay)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowing = true
        bindIntentData(intent);
        initData()
    }

    override fun onDestroy() {
        isShowing = false
        cancelVibration(this)
        TtsHelper.startEngine(this)
        super.onDestroy()
        app.popSpeakTip()
    }

    override fun onCancel() {
        super.onCancel()
        dismiss()
        // Cancel has an effect only for warnings, where it is the second action (warnType 2).
        if (type == 3) {
            handleWarn(2)
        }
    }

    override fun handleConfirm() {
        // The link and any warning or order action start before dismiss runs.
        if (subTitle != null && !subTitle!!.isEmpty()) {
            AppUtils.openInternalLink(this, subTitle)
        }
        if (type == 3) {
            handleWarn(1)
        } else if (type == 1) {
            //报单
            reportServiceOrder()
        }
        dismiss()
    }

    // 封杀返回事件
    override fun onBackPressed() {}
}
