/*
 * Decides whether a navigation request shows a choice dialog or launches at once, and performs the
 * launch. navigateTo fills in the city name and user status, then calls navigateWithCity.
 * navigateWithCity stores the destination in fields, then either calls startNavigation immediately
 * when the saved no-prompt flag is set, or shows a NavSelectDialog whose buttons call
 * startNavigation later. Because the stored fields are read only when a button is pressed, a
 * second navigateWithCity call made before that replaces the pending destination. startNavigation
 * takes the start point from the app's last known location and hands off to MapNavigator.
 */
package com.dradevio.nav

import com.dradevio.system.app.BaseUserInfoAccessor
import android.app.Activity
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.AnalyticsUtil

/**
 * 统一导航启动控制器
 *
 * 已设置不再提示时直接启动导航，否则弹出导航选择弹窗。
 *
 * @param activity Activity 上下文
 */
class NavLauncher(
    private val activity: Activity,
    private val useDialog: Boolean = true
) {

    /**
     * 弹窗被关闭或已直接启动导航时的回调
     */
    interface NavDismissListener {
        // 弹窗被关闭
        fun onDismissed()
    }

    // 当前启动参数（快捷模式使用）
    private var endLatLng: LatLng? = null
    /**
     * startNavigation asserts endLatLng and endAddress are non-null, so it must only run after
     * navigateWithCity has set them.
     */
    private var endAddress: String? = null
    private var cityName: String? = null
    private var serviceType = 0

    // 当前内部弹窗（快捷模式使用）
    private var navDialog: NavSelectDialog? = null

    // 弹窗消失回调
    private var callback: NavDismissListener? = null

    /**
     * 快捷模式：弹出或直接导航
     *
     * @param endLatLng 终点坐标
     * @param endAddString 终点名称
     * @param navMode 弹窗模式，0=导航模式，1=设置模式
     */
    fun navigateTo(endLatLng: LatLng, endAddString: String, navMode: Int = 0) {
        navigateWithCity(
            endLatLng, endAddString,
            AppServices.getBaseCommonUserInfo().getCityName(),
            BaseUserInfoAccessor.getUserStatus(),
            navMode
        )
    }

    /**
     * 快捷模式：弹出或直接导航（含城市信息）
     *
     * @param endLatLng 终点坐标
     * @param endAddString 终点名称
     * @param cityName 城市名称
     * @param serviceType 服务类型
     * @param navMode 弹窗模式，0=导航模式，1=设置模式
     */
    fun navigateWithCity(
        endLatLng: LatLng, endAddString: String,
        cityName: String?, serviceType: Int,
        navMode: Int = 0
    ) {
        this.endLatLng = endLatLng
        this.endAddress = endAddString
        this.cityName = cityName
        this.serviceType = serviceType

        // 检查是否已禁用导航弹窗
        if (AppServices.getUserLocalConfig().navIsNotTip) {
            // In the no-prompt path the dismiss callback fires right after the launch attempt, so
            // listeners get the same event whether or not a dialog appeared. This happens even
            // when startNavigation returned early for lack of a location.
            startNavigation(false)
            callback?.onDismissed()
        } else {
            // 未禁用 -> 弹出导航设置弹窗
            showNavDialog(navMode)
        }
    }

    /**
     * 关闭内部导航弹窗
     */
    fun dismissNavDialog() {
        // Only a showing dialog is dismissed and cleared. A reference to a dialog that is no
        // longer showing stays set until the next showNavDialog replaces it.
        if (navDialog != null && navDialog?.isShowing == true) {
            navDialog?.dismiss()
            navDialog = null
        }
    }

    /**
     * 设置弹窗关闭时的回调
     *
     * @param callBack 关闭事件回调接口
     */
    fun setCallback(callBack: NavDismissListener) {
        this.callback = callBack
    }

    /**
     * 创建并显示导航选择弹窗
     */
    private fun showNavDialog(navMode: Int) {
        // Dismissing first means this launcher never has two dialogs showing at once.
        dismissNavDialog()

        //创建对话框
        navDialog = NavSelectDialog(activity, navMode).apply {
            // 弹窗关闭时通知回调
            setOnDismissListener { callback?.onDismissed() }
            setListener(object : NavSelectDialog.NavSelectListener {
                override fun onDirectNav() {
                    startNavigation(false)
                }

                override fun onUuNavSelected() {
                    startNavigation(true)
                }

                override fun onSettingsSaved() {
                    // no-op
                }
            })
            // 触发弹出
            show()
        }
    }

    /**
     * 启动导航（快捷模式内部调用）
     *
     * @param useInAppNav 是否使用UU自带导航
     */
    private fun startNavigation(useInAppNav: Boolean) {
        val userInfo = AppUtils.getUuApplication(activity).localBean
        // A location of exactly 0.0, 0.0 is treated as having no fix, so navigation stops with a
        // refresh prompt instead of routing from that point.
        if (userInfo == null || (userInfo.latitude == 0.0 && userInfo.longitude == 0.0)) {
            AppUtils.showToast(activity, "获取当前位置失败，请刷新定位后重试")
            return
        }

        val sLatLng = LatLng(userInfo.latitude, userInfo.longitude)
        val sAddress = userInfo.address
        val navType = AppServices.getUserLocalConfig().navType
        val travelType = UserLocalConfigAccessor.getFixedValue()
        val isOffline = AppServices.isFixEnabled()

        val params = HashMap<String, String>()
        params["type"] = navType.toString()
        // Event 916 carries the saved map type as a string, for example "1". It is reported before
        // the branch, so in-app navigation is counted too.
        AnalyticsUtil.reportEventCodeWithParams(activity, 916, params)

        if (useInAppNav) {
            MapNavigator.openInAppNav(activity, sLatLng, endLatLng, cityName, serviceType)
        } else {
            // navType is the index saved by NavSelectDialog, so a saved 1 opens Amap and an
            // unexpected value falls back to Amap.
            MapNavigator.launchNavigation(
                activity, navType, sLatLng, sAddress,
                endLatLng!!, endAddress!!, travelType, isOffline
            )
        }
    }
}
