package com.alvirel.activity

import android.os.Bundle
import android.text.TextUtils
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 版本升级提示：显示 Message（为空时显示升级说明），“立即升级”打开下载进度页。强制升级时不能取消。
 */
@Route(path = "/worker/common_update_dialog")
class CommonUpdateDialogActivity : CommonDialogActivity() {
    private var forced = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = AppServices.getAppUpgradeConfig()
        forced = config.updateForced == 1
        val message = intent.getStringExtra("Message")
        dialogProcess?.setTitle("发现新版本" + config.newAppVer)
        dialogProcess?.setSubTitle(if (TextUtils.isEmpty(message)) config.updateNote else message)
        dialogProcess?.setSureText("立即升级")
        if (!forced) {
            dialogProcess?.setButtonType(1)
            dialogProcess?.setCancelText("以后再说")
        }
    }

    override fun handleConfirm() {
        ActivityLauncher.startActivity(this, IntentRouter.createUpdateDialog(this))
        dismiss()
    }

    override fun onCancel() {
        dismiss()
    }

    override fun onBackPressed() {
        if (!forced) {
            super.onBackPressed()
        }
    }
}
