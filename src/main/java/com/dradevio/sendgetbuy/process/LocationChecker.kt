/*
 * Decides whether the user may go on based on location state, stopping at the first failed check
 * and answering it with a dialog or a permission request. checkLocation runs the checks in a fixed
 * order: location service on, location permission granted, then whether the cached location is too
 * old. Each dialog is built on first use, kept in its field and shown again later; dismissAll
 * closes them and drops the stored callback. The callback passed to checkLocation runs only when
 * the user chooses "暂不需要" in the stale-location dialog.
 */
package com.dradevio.sendgetbuy.process

import android.app.Activity
import android.os.SystemClock
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.system.app.AppServices
import com.dradevio.systemcore.utils.SettingsNavigator
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import kotlin.math.abs

/**
 * 定位检查。检查定位服务、定位权限和定位时间，失败时显示对应提示框或请求权限
 */
class LocationChecker(private val activity: Activity) {
    // 更新位置弹窗
    private var updateLocationDialog: DialogBuilder<Any>? = null

    //开启定位弹窗
    private var gpsDialog: DialogBuilder<Any>? = null

    //权限提示弹窗
    private var permissionDialog: DialogBuilder<Any>? = null

    /**
     * Created on first access and then reused, so every permission check and request goes through
     * the same helper.
     */
    val permissionHelper by lazy { LocationPermissionHelper(activity) }

    /**
     * Set on each checkLocation call and cleared by dismissAll; only the stale-location dialog's
     * cancel button reads it.
     */
    private var callback: ActionCallback? = null

    private fun showGpsDialog() {
        //如果提示开启定位弹窗为空，则创建
        if (gpsDialog == null) {
            // Built once and cached, so its title and button texts are fixed at creation; later
            // calls only show it again.
            gpsDialog = DialogBuilder<Any>(activity).apply {
                process.apply {
                    setButtonType(1)
                    setClickListener { dialog, which, extra ->
                        if (which == 1) {//去设置
                            AppUtils.openLocationSettings(activity)
                        }
                        true
                    }
                    setTitle("提示")
                    setSubTitle("检测到您未开启定位服务，可能会引起定位异常，请检查定位设置")
                    setCancelable2(false)
                    setCanceledOnTouchOutside2(false)
                    setCancelText("取消")
                    setSureText("去设置")
                }
            }
        }
        gpsDialog?.show()
    }

    /**
     * Unlike the other two dialogs, the subtitle is rewritten on every call so it shows the
     * current update time text and not the one from when the dialog was built.
     */
    private fun showUpdateLocationDialog() {
        if (updateLocationDialog == null) {
            updateLocationDialog = DialogBuilder<Any>(activity).apply {
                process.apply {
                    setButtonType(1)
                    setClickListener { dialog, which, extra ->
                        when (which) {
                            0 -> {//暂不需要
                                AnalyticsUtil.reportEventCodeWithParams(activity, 910)
                                // Lets the caller go on even though the location is stale; the
                                // update button does not call it.
                                callback?.execute()
                            }

                            1 -> {//更新位置
                                AnalyticsUtil.reportEventCodeWithParams(activity, 911)
                                ActivityLauncher.startActivity(
                                    activity,
                                    IntentRouter.createAddressUpdate(activity),
                                )

                            }
                        }
                        true
                    }
                    setTitle("提示")
                    setSubTitle("检测到您的定位长时间没有更新，是否更新位置：${AppServices.getLocationBean().updateTimeText()}")
                    setCancelable2(false)
                    setCanceledOnTouchOutside2(false)
                    setCancelText("暂不需要")
                    setSureText("更新位置")
                }
            }
        } else {
            updateLocationDialog?.process?.setSubTitle("检测到您的定位长时间没有更新，是否更新位置：${AppServices.getLocationBean().updateTimeText()}")
        }

        updateLocationDialog?.show()
    }

    /**
     * Same pattern as the service dialog, but its sure button opens this app's details settings
     * page.
     */
    private fun showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = DialogBuilder<Any>(activity).apply {
                process.apply {
                    setButtonType(1)
                    setClickListener { dialog, which, extra ->
                        if (which == 1) {
                            ActivityLauncher.startActivity(
                                activity,
                                SettingsNavigator.createAppDetailsIntentFor(activity),
                            )
                        }
                        true
                    }
                    setTitle("提示")
                    setSubTitle("检测到您未开启定位权限，可能会引起定位异常，请检查定位设置")
                    setCancelable2(false)
                    setCanceledOnTouchOutside2(false)
                    setCancelText("取消")
                    setSureText("去设置")
                }
            }
        }
        permissionDialog?.show()
    }


    /**
     * Returns true only when all three checks pass; on false, the UI for the first failed check
     * has already been triggered.
     */
    fun checkLocation(callback: ActionCallback?): Boolean {
        this.callback = callback
        //没开启定位服务，则显示开启定位弹窗
        if (!DeviceInfo.isLocationEnabled(activity.applicationContext)) {
            showGpsDialog()
            return false
        }
        //没授予定位权限，则请求权限
        if (!permissionHelper.hasLocationPermission()) {
            // Requests permission directly, with no explanation dialog; showPermissionDialog is
            // not called on this path.
            permissionHelper.requestLocation(null)
            return false
        }
        val config = AppServices.getBaseFixConfig()
        val time = AppServices.getInstance().locationCache.lastRefreshTime
        // A refresh time of 0 skips the age check, so a cache that has never been refreshed
        // passes.
        if (time != 0L) {
            val fixTime = config.androidBaiduLocationFixTime
            // The limit comes from config in the same units as the two times. For example, time
            // 10000, now 70000 and fixTime 30000 give 60000 > 30000, so the update dialog shows.
            if (abs(time - SystemClock.elapsedRealtime()) > fixTime) {
                showUpdateLocationDialog()
                return false
            }
        }
        return true
    }

    /**
     * Nulls every dialog, so the next check builds fresh ones.
     */
    fun dismissAll() {
        gpsDialog?.dismiss()
        gpsDialog = null
        permissionDialog?.dismiss()
        permissionDialog = null
        updateLocationDialog?.dismiss()
        updateLocationDialog = null
        callback = null
    }
}
