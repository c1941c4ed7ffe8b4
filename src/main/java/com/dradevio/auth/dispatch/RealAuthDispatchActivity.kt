/*
 * Hosts the real-name verification flow. onCreate shows a loading dialog that cannot be cancelled,
 * then creates and starts an AuthDispatchProcessor. Every activity result is forwarded to it, and
 * onDestroy releases it and dismisses the dialog. Back presses are ignored, so the activity closes
 * only when the processor finishes it.
 */
package com.dradevio.auth.dispatch

import android.content.Intent
import android.os.Bundle
import com.alvirel.dialog.MessageDialog
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 实名分发
 */
@Route(path = "/auth/real_auth_dispatch")
class RealAuthDispatchActivity : BaseTranslateActivity() {
    /**
     * Set in onCreate before start, so it exists before any activity result or onDestroy reads it.
     */
    lateinit var process: AuthDispatchProcessor
    private var loadingDialog: MessageDialog? = null
    private fun showLoadingDialog() {
        loadingDialog = MessageDialog(this, "加载中，请稍后...")
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on, and the processor chooses the branch by request code.
        process.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // 禁用返回事件
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoadingDialog()
        process = AuthDispatchProcessor(this)
        process.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        process.release()
        loadingDialog?.dismiss()
    }

    /**
     * Each code marks which screen returned in handleActivityResult, so the values must stay
     * distinct.
     */
    companion object {
        const val REQUEST_CODE_SIGN = 3
        const val REQUEST_CODE_SIGN_CARD = 55
        const val REQUEST_CODE_ALI_AUTH = 59
        const val REQUEST_CODE_TENCENT_OCR = 60
        const val REQUEST_CODE_TENCENT_AUTH = 61
        const val REQUEST_CODE_MEGVII_OCR = 69
        const val REQUEST_CODE_KUANGSHI_AUTH = 63
        const val REQUEST_CODE_ID_RESULT = 35
    }
}
