/*
 * Backs a general settings screen: it builds a list of switch rows from stored user preferences
 * and writes a tap on a row back to storage. Each PerformanceSetBean is keyed by an integer type.
 * loadItems reads the initial on state for each type, and toggleItem maps the same type to the
 * preference it writes. Some types add a side effect, such as a TTS engine check, an analytics
 * event, a permission prompt or switching the floating view. items is a Compose state list, and
 * toggleItem reinserts the changed row so observers of the list see a change.
 */
package com.dradevio.othersetting.process

import android.app.Activity
import android.os.Build
import androidx.compose.runtime.mutableStateListOf
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.othersetting.bean.PerformanceSetBean
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.systemcore.utils.SettingsNavigator
import com.dradevio.systemfloating.FloatingViewManager
import com.dradevio.tts.impl.TtsEngineUtils
import com.dradevio.util.AnalyticsUtil
import dialog.DialogBuilder

/**
 * 通用设置
 */
class GeneralSettingsProcess(mActivity: Activity) {

    var activity = mActivity

    /**
     * A Compose snapshot list: reads during composition are tracked, so adding, removing or
     * replacing elements recomposes those readers.
     */
    var items: MutableList<PerformanceSetBean> = mutableStateListOf()

    private val application = AppUtils.getBaseApplication(activity)

    private var permissionDialog: DialogBuilder<Any>? = null

    init {
        // Filled once at construction; preference changes made elsewhere afterwards are not
        // reread.
        loadItems()
    }

    private fun dismissDialog() {
        permissionDialog?.let {
            it.dismiss()
            permissionDialog = null
        }
    }

    /**
     * Rows appear in insertion order, not type order. On API 24 and above the types are 1, 3, 8,
     * 4, 5, 9, 6, 7, and below it type 2 follows type 1. Each row is on only when its stored value
     * equals 1; any other stored value shows it as off.
     */
    private fun loadItems() {


        items.add(PerformanceSetBean(
            1,
            "外置语音",
            "").apply {
            isOpenValue =  AppServices.getUserLocalConfig().outTtsMode == 1
        })

        // The system dialog mode row exists only on versions before Android N (API 24).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            items.add(
                PerformanceSetBean(
                    2,
                    "系统弹窗模式(如果无法显示弹窗请开启)", "").apply {
                    isOpenValue =  AppServices.getUserLocalConfig().systemDialogMode == 1
                }
            )
        }


        items.add(PerformanceSetBean(
            3,
            "精准定位", "设置完毕重启APP后生效").apply {
                isOpenValue =  AppServices.getUserLocalConfig().openGps1 == 1
        })
        items.add(
            PerformanceSetBean(
                8,
                "使用高德地图定位",
                "默认使用百度地图进行定位，打开后将使用高德地图进行定位，在定位有偏差时可尝试切换，设置完毕重启APP后生效").apply {
                isOpenValue =  AppServices.getUserLocalConfig().amapLocation == 1
            }
        )


        items.add(PerformanceSetBean(
            4,
            "保持屏幕常亮", "设置完毕重启APP后生效").apply {
            isOpenValue =  AppServices.getUserLocalConfig().keepScreenOn == 1
        })


        items.add(
            PerformanceSetBean(
                5,
                "播报订单是否震动", "设置完毕重启APP后生效").apply {
                isOpenValue =  AppServices.getUserLocalConfig().vibratorOn == 1
            }
        )


        items.add(PerformanceSetBean(
            9,
            "开启桌面悬浮窗",
            "应用切换到后台时手机桌面显示悬浮按钮").apply {
            isOpenValue =  AppServices.getUserLocalConfig().sysFloat1 == 1
        })


        items.add(PerformanceSetBean(
            6,
            "当前位置跑马灯效果",
            "").apply {
            isOpenValue =  AppServices.getUserLocalConfig().runningLight == 1
        })


        // Unlike the other rows, this value comes from application.fragmentCache rather than the
        // user local config.
        items.add(
            PerformanceSetBean(
                7,
                "锁屏下后台运行",
                "锁屏下无法更新在线时长可开启（开启会增加耗电量）").apply { isOpenValue =  application.fragmentCache.lockScreenRunning == 1 }
        )
    }

    /*
     * 提示授予悬浮窗权限
     */
    private fun showPermissionDialog() {

        // Replaces any earlier dialog instead of stacking a second one.
        dismissDialog()
        permissionDialog = DialogBuilder<Any>(activity).also {
            it.process.apply {
                buttonType = 1
                title = "温馨提示"
                subTitle = "开启该功能需要先授予系统悬浮窗权限，请授予后再开启功能。"
                sureText = "去授予"
                cancelText = "取消"
                setClickListener { dialogProcess, buttonID, extra ->
                    onPermissionDialogButton(
                        dialogProcess,
                        buttonID,
                        extra
                    )
                }
            }
            it.show()
        }
    }

    /*
     * 打开系统设置页面
     */
    private fun onPermissionDialogButton(
        process: TitleDialogProcess<Any>?,
        buttonID: Int,
        extra: Any?
    ): Boolean {
        // Only button ID 1 opens the overlay settings page. The row is not toggled here, so the
        // user has to tap it again after granting the permission.
        if (buttonID == 1) {
            SettingsNavigator.openOverlayPermissionSettings(application)
        }
        return true
    }

    /**
     * 释放资源
     */
    fun release() {
        dismissDialog()
    }

    /**
     * The items parameter, not the field of the same name, is the list that gets refreshed, so the
     * caller must pass the list the screen reads. Each branch flips item.isOpenValue and stores 1
     * or 0 in the matching preference. A type with no branch changes nothing but still goes
     * through the reinsert.
     */
    fun toggleItem(item: PerformanceSetBean, items: MutableList<PerformanceSetBean>) {
        when (item.type) {
            1 -> {
                // Turning off always succeeds. Turning on needs at least one installed TTS engine;
                // otherwise the mode is written as 0, the row stays off and a toast asks the user
                // to install one.
                if (item.isOpenValue) {
                    AppServices.getUserLocalConfig().outTtsMode = 0
                    item.isOpenValue = false
                } else {
                    val list: List<String>? =
                        TtsEngineUtils.getInstalledEngines(application)
                    if (list != null && list.size > 0) {
                        AppServices.getUserLocalConfig().outTtsMode = 1
                        item.isOpenValue = true
                    } else {
                        AppServices.getUserLocalConfig().outTtsMode = 0
                        item.isOpenValue = false
                        AppUtils.showToast(application, "您的系统没有安装中文TTS，请下载")
                    }
                }
            }

            8 -> {
                item.isOpenValue =!item.isOpenValue

                // 打开新的地图定位
                AppServices.getUserLocalConfig().amapLocation = if (item.isOpenValue) 1 else 0

                val value = if (item.isOpenValue) "1" else "0"
                val map: MutableMap<String, String> =
                    HashMap<String, String>()
                // The analytics event carries the new state as locationType: "1" for on and "0"
                // for off.
                map["locationType"] = value
                // 上报高德地图定位开关事件
                AnalyticsUtil.reportEventCodeWithParams(
                    application,
                    912,
                    map
                )
            }

            2 -> {
                item.isOpenValue =!item.isOpenValue
                // 系统弹窗模式
                AppServices.getUserLocalConfig().systemDialogMode =if (item.isOpenValue) 1 else 0
            }

            3 -> {
                item.isOpenValue =!item.isOpenValue
                // 设置是否是精准定位
                AppServices.getUserLocalConfig().openGps1 =if (item.isOpenValue) 1 else 0
            }

            4 -> {
                item.isOpenValue =!item.isOpenValue
                // 屏幕常亮
                AppServices.getUserLocalConfig().keepScreenOn =if (item.isOpenValue) 1 else 0
            }

            5 -> {
                item.isOpenValue =!item.isOpenValue
                // 播报震动
                AppServices.getUserLocalConfig().vibratorOn =if (item.isOpenValue) 1 else 0
            }


            6 -> {
                item.isOpenValue =!item.isOpenValue
                // 当前位置跑马灯效果
                AppServices.getUserLocalConfig().runningLight =if (item.isOpenValue) 1 else 0
            }

            9 -> {
                // Only enabling needs the overlay permission. Without it the dialog is shown and
                // the method returns before the flag, the stored value or the list is touched.
                // Disabling never checks the permission.
                if (!item.isOpenValue && !AppUtils.canDrawOverlays(activity)) {
                    showPermissionDialog()
                    return
                }

                // The new state is stored in sysFloat1 and then passed to
                // FloatingViewManager.setEnabled, so the floating view follows the switch.
                item.isOpenValue =!item.isOpenValue
                // 是否开启悬浮窗
                AppServices.getUserLocalConfig().sysFloat1 =if (item.isOpenValue) 1 else 0

                // 触发开启或关闭悬浮窗
                FloatingViewManager.obtain(application)
                    .setEnabled(item.isOpenValue)
            }


            7 -> {
                item.isOpenValue =!item.isOpenValue
                val lockScreenRunning = if (item.isOpenValue) 1 else 0
                // Written to fragmentCache, the same source loadItems reads for this row.
                application.fragmentCache.lockScreenRunning = lockScreenRunning
            }

        }
        // 更新样式数据源
        val index = items.indexOf(item);
        // Removing and reinserting the same object at its index is a structural change to the
        // state list, so the row recomposes even though only a property of the item changed. For
        // example, on API 24 and above, toggling type 4 in the initial list finds it at index 3
        // and puts it back at 3. An item that is not in the list (index -1) is skipped.
        if (index != -1) {
            items.removeAt(index)
            items.add(index, item)
        }
    }
}
