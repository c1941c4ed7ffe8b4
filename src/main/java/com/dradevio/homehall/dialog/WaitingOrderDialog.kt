/*
 * Fills a stop-waiting dialog from an optional tips bean and turns its button clicks into result
 * codes for a caller's callback. setData picks the image, subtitle and button layout and keeps the
 * bean in order, which handleAction reads when a button is pressed. The click listener is wired in
 * init, so clicks are routed even before setData runs.
 */
package com.dradevio.homehall.dialog

import android.content.Context
import android.text.TextUtils
import com.dradevio.baseorder.dialog.BaseDialog
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.ImageDialogProcess
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.OrderTipsBean
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil

class WaitingOrderDialog(mContext: Context) : BaseDialog(mContext), BaseDialogProcess.DialogWindow {

    private val context = mContext
    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in source
     * order, so process has to exist before init sets its click listener.
     */
    private val process = ImageDialogProcess<Any?>(mContext, this).also { it.setupView() }
    var order: OrderTipsBean.TipsBean? = null

    fun setData(data: OrderTipsBean.TipsBean?) {
        order = data
        if (data != null) {
            // A null or empty image text falls back to the bundled drawable; the subtitle below
            // follows the same rule.
            if (!TextUtils.isEmpty(data.stopWorkingImage)) {
                ImageLoader.with(context).load(
                    process.imageView,
                    data.stopWorkingImage
                )
            } else {
                process.setImageBackground(R.drawable.stop_waiting_img)
            }
            if (!TextUtils.isEmpty(data.stopWorkingNote)) {
                process.setSubTitle(data.stopWorkingNote)
            } else {
                process.setSubTitle("也许...下一分钟\n就会有订单哦！")
            }
            // Style 1 adds a third button: the server's go-home text sits on action 1, "狠心下线"
            // on action 0 and "继续听单" on action 2. Style 0 shows only the two fixed labels.
            if (data.openGoHomeState == 1) {
                process.setButtonMode(1)
                process.setConfirmText(data.openGoHomeText)
                process.setSureText("继续听单")
                process.setCancelText("狠心下线")
            } else {
                process.setButtonMode(0)
                process.setCancelText("狠心下线")
                process.setConfirmText("继续听单")
            }
        } else {
            process.setImageBackground(R.drawable.stop_waiting_img)
            process.setSubTitle("也许...下一分钟\n就会有订单哦！")
            process.setCancelText("狠心下线")
            process.setConfirmText("继续听单")
            process.setButtonMode(0)
        }
    }

    private var callback: ResultCallback<OrderTipsBean.TipsBean?>? = null
    private fun handleAction(
        process: BaseDialogProcess<*>,
        action: Int,
        data: Any?
    ): Boolean {
        // Returns false exactly on the paths that call the callback and true otherwise; action 1
        // does so only for style 1, e.g. openGoHomeState 1 with havePermanentAddress 0 sends code
        // 3, and any other havePermanentAddress value sends 2.
        return when (action) {
            1 -> {
                AnalyticsHelper.trackEvent(context, 8, 231)
                AnalyticsUtil.reportEventCode(context, 231)
                if (order != null) {
                    if (order!!.openGoHomeState == 1) {
                        if (order!!.havePermanentAddress == 0) {
                            callback?.onResult(this, order, 3)
                        } else {
                            callback?.onResult(this, order, 2)
                        }
                        return false
                    }
                }
                true
            }

            2 -> {
                AnalyticsHelper.trackEvent(context, 8, 55)
                true
            }

            0 -> {
                AnalyticsHelper.trackEvent(context, 8, 54)
                // Code 1 is sent even when setData was never called, so order may be null here.
                callback?.onResult(this, order, 1)
                false
            }

            else -> true
        }
    }

    init {
        process.setClickListener { process, action, data ->
            handleAction(
                process,
                action,
                data
            )
        }

    }

    /**
     * Passing null stops further results; the latest callback replaces any earlier one.
     */
    fun setResultCallback(callback: ResultCallback<OrderTipsBean.TipsBean?>?) {
        this.callback = callback
    }

    /**
     * 结果节后指定数据类型
     */
    interface ResultCallback<T> {
        fun onResult(dialog: BaseDialog?, data: T, resultCode: Int)
    }
}
