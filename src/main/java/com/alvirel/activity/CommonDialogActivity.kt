package com.alvirel.activity

import android.content.Intent
import android.os.Bundle
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 对话框页面：显示 Message，DialogType 3 为登录失效，确认后回到登录页。
 * 子类在 onCreate 之后改写 dialogProcess 的文字，并重写 handleConfirm / onCancel。
 */
@Route(path = "/worker/common_dialog")
open class CommonDialogActivity : BaseTranslateActivity() {
    protected var dialogType = 0
    private var dialog: DialogBuilder<Any>? = null
    protected var dialogProcess: TitleDialogProcess<Any>? = null
    protected val app: BaseApplication by lazy { AppUtils.getBaseApplication(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogType = intent.getIntExtra("DialogType", 0)
        val builder = DialogBuilder<Any>(this)
        dialog = builder
        dialogProcess = builder.dialogProcess.apply {
            setCancelable2(false)
            setCanceledOnTouchOutside2(false)
            setButtonType(0)
            setSureText(if (dialogType == 3) "重新登录" else "我知道了")
            setSubTitle(intent.getStringExtra("Message"))
            setClickListener { _, action, _ ->
                if (action == 1) handleConfirm() else onCancel()
                false
            }
        }
        builder.show()
    }

    protected open fun handleConfirm() {
        if (dialogType == 3) {
            val login = IntentRouter.createLoginPhone(this)
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ActivityLauncher.startActivity(this, login)
        }
        dismiss()
    }

    protected open fun onCancel() {}

    fun dismiss() {
        dialog?.dismiss()
        finish()
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }
}
