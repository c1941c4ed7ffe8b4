/*
 * Shows an image dialog drawn by an ImageDialogProcess, whose view and click handler are set up
 * once in init. showOrder stores the tips bean and fills the image, subtitle and both button
 * labels from it, or from bundled defaults. A click on button 0 logs an analytics event and passes
 * the stored bean to the callback with action 1. A callback must be set, through setOrderCallback
 * or the property, before that click for anything to be reported.
 */
package com.dradevio.house.househall.dialog

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.house.househall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.OrderTipsBean.TipsBean
import com.dradevio.util.AnalyticsHelper
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.ImageDialogProcess
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.driverdialog.R as DialogR

@StabilityInferred(parameters = 0)
class WaitingOrderDialog(context: Context) : DialogView(context, DialogR.style.FDialog),
    BaseDialogProcess.DialogWindow {
    private val context: Context = context
    var callback: OrderCallback<TipsBean?>? = null
    var orderInfo: TipsBean? = null
    /**
     * Declared above init so it is built before init calls setupView on it; property initializers
     * and init blocks run in source order.
     */
    val dialogProcess = ImageDialogProcess<TipsBean?>(context, this)

    init {
        dialogProcess.setupView()
        initListener()
    }

    private fun initListener() {
        dialogProcess.setClickListener { _, i, _ ->
            // Only button 0 is handled here; any other click returns true
            if (i != 0) {
                return@setClickListener true
            }
            AnalyticsHelper.trackEvent(context, 8, 54)
            if (callback != null) {
                // Sends the bean from the last showOrder call, which may be null; with no callback
                // set, the click is only tracked.
                callback!!.onResult(this@WaitingOrderDialog, orderInfo, 1)
            }
            false
        }
    }

    /**
     * Only the image and subtitle depend on the bean. Each falls back to the bundled drawable or
     * default text when its field is null or empty, because TextUtils.isEmpty treats null as
     * empty. Both branches set button mode 0 and the same two labels.
     */
    fun showOrder(tipsBean: TipsBean?) {
        orderInfo = tipsBean
        if (tipsBean != null) {
            if (!TextUtils.isEmpty(tipsBean.stopWorkingImage)) {
                ImageLoader.with(context).load(dialogProcess.imageView, tipsBean.stopWorkingImage)
            } else {
                dialogProcess.setImageBackground(R.drawable.stop_waiting_img)
            }
            if (!TextUtils.isEmpty(tipsBean.stopWorkingNote)) {
                dialogProcess.setSubTitle(tipsBean.stopWorkingNote)
            } else {
                dialogProcess.setSubTitle("也许...下一分钟\n就会有订单哦！")
            }
            dialogProcess.setButtonMode(0)
            dialogProcess.setConfirmText("继续听单")
            dialogProcess.setCancelText("狠心下线")
        } else {
            // With no bean, every part of the dialog takes its default.
            dialogProcess.setImageBackground(R.drawable.stop_waiting_img)
            dialogProcess.setSubTitle("也许...下一分钟\n就会有订单哦！")
            dialogProcess.setConfirmText("继续听单")
            dialogProcess.setCancelText("狠心下线")
            dialogProcess.setButtonMode(0)
        }
    }

    fun setOrderCallback(callback: OrderCallback<TipsBean?>?) {
        this.callback = callback
    }

    /**
     * A fun interface, so callers can pass a lambda that takes the dialog, the stored value and an
     * action code.
     */
    fun interface OrderCallback<T> {
        fun onResult(dialog: DialogView?, params: T, action: Int)
    }
}
