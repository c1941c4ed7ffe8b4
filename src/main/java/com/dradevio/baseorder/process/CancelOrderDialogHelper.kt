/*
 * Shows one reusable notice dialog whose confirm button opens the main screen with extra "Page"
 * set to 0 and then finishes the host activity. showDialog builds the dialog on first use and
 * reuses it after that. dismissDialog clears the field, so the next showDialog builds a fresh
 * dialog.
 */
package com.dradevio.baseorder.process

import androidx.appcompat.app.AppCompatActivity
import com.dradevio.baseorder.dialog.GenericDialog
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 用户取消订单弹窗帮助类
 * 统一处理用户取消订单后的弹窗显示和跳转逻辑
 */
class CancelOrderDialogHelper(private val activity: AppCompatActivity) {

    private var mDialog: GenericDialog<Any>? = null

    /**
     * 显示用户取消订单弹窗
     * 弹窗内容："用户已经取消订单,返回抢单大厅继续抢单吧~"
     * 点击确定后跳转到抢单大厅
     */
    fun showDialog() {
        if (this.mDialog == null) {
            this.mDialog = GenericDialog<Any>(activity)
            val builder = this.mDialog?.titleProcess
            builder?.setButtonType(1)
            builder?.setSubTitle("用户已经取消订单,返回抢单大厅继续抢单吧~")
            builder?.setSureText("确定")
            // Returns true for every button, but only buttonId 1 starts the main screen and
            // finishes the activity.
            builder?.setClickListener { _, buttonId, _ ->
                if (buttonId == 1) {
                    val bundle = IntentRouter.createFreightMainDefault(activity)
                    bundle.putExtra("Page", 0)
                    ActivityLauncher.startActivity(activity, bundle)
                    activity.finish()
                }
                true
            }
        }
        // mDialog is non-null here because the branch above assigns it when it was empty.
        val dialog = this.mDialog!!
        // A repeated call while the dialog is visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show()
        }
    }

    /**
     * 关闭弹窗
     */
    fun dismissDialog() {
        this.mDialog?.let {
            it.dismiss()
            this.mDialog = null
        }
    }
}
