package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.bean.PermissionItem
import com.dradevio.othersetting.view.SettingsScreen
import com.dradevio.permission.PermissionUtils
import com.dradevio.systemcore.utils.SettingsNavigator
import com.dradevio.util.ActivityLauncher
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 系统权限：列出接单用到的权限及其授予状态，点击进入本应用的系统设置页去开关。
 */
@Route(path = "/othersetting/advanced_permissions")
class AdvPermissionSetActivity : BaseActivity() {

    private val items = mutableStateListOf(
        PermissionItem("通知", "com.alvirel.permission.REQUEST_NOTIFICATION"),
        PermissionItem("定位", "android.permission.ACCESS_FINE_LOCATION"),
        PermissionItem("相机", "android.permission.CAMERA"),
        PermissionItem("麦克风", "android.permission.RECORD_AUDIO"),
        PermissionItem("电话", "android.permission.CALL_PHONE"),
        PermissionItem("存储", "android.permission.WRITE_EXTERNAL_STORAGE")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettingsScreen(
                appbarTitle = "系统权限",
                appbarClick = { finish() },
                guideClick = { openAppSettings() },
                list = items,
                listItemClick = { openAppSettings() }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on return from the settings page; each row is replaced so the list redraws.
        for (i in items.indices) {
            val old = items[i]
            items[i] = PermissionItem(old.title, old.permission).apply {
                enabled = PermissionUtils.hasPermission(this@AdvPermissionSetActivity, permission)
            }
        }
    }

    private fun openAppSettings() {
        ActivityLauncher.startActivity(this, SettingsNavigator.createAppDetailsIntentFor(this))
    }
}
