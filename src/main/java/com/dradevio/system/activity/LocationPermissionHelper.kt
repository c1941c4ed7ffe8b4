/*
 * Guides an Activity through location access in stages: first the foreground permission, then
 * background permission on Android Q and later, then the device location switch. Once all three
 * are satisfied it calls the stored listener. requestLocation picks the starting stage from the
 * current grants, and each dialog's confirm button starts the next request. Permission results
 * either move the flow on, retry fine location once, or, when the system will no longer prompt,
 * show a dialog that opens the app settings page. The dialog fields keep the latest instance of
 * each kind so dismissAll and the related show methods can close them. Subclasses can replace the
 * texts and the foreground dialog.
 */
package com.dradevio.system.activity

import android.Manifest
import android.app.Activity
import android.os.Build
import android.view.Gravity
import androidx.core.app.ActivityCompat
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.permission.PermissionUtils
import com.dradevio.permission.impl.normal.PermissionNormalRequester
import com.dradevio.system.R
import com.dradevio.systemcore.utils.SettingsNavigator
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder

open class LocationPermissionHelper(private val activity: Activity) {

    /**
     * Kept across the asynchronous permission and dialog steps. It is cleared after onReady, so a
     * new requestLocation call is needed before it can fire again.
     */
    private var callback: LocationReadyListener? = null

    private var permissionDialog: DialogBuilder<Any>?=null

    private var rationaleDialog: DialogBuilder<Any>? = null

    private var serviceDialog: DialogBuilder<Any>? = null

    private var backgroundDialog: DialogBuilder<String>? = null

    /**
     * 请求定位权限和服务
     */
    fun requestLocation(callback: LocationReadyListener?) {
        this.callback = callback
        // Below Q, getLocationPermissions and getForegroundPermissions hold the same single
        // permission. The second branch can therefore only match on Q and later, when only
        // background location is missing.
        when {
            hasLocationPermission() -> {
                handleLocationEnabled()
            }
            PermissionUtils.hasAllPermissions(activity, getForegroundPermissions()) -> {
                // Android 10+ 且已有前台权限：弹框说明后请求后台定位权限
                showBackgroundDialog()
            }
            else -> {
                showPermissionDialog()
            }
        }
    }

    /**
     * 是否已持有完整定位权限（前台+后台）
     */
    fun hasLocationPermission(): Boolean {
        return PermissionUtils.hasAllPermissions(activity, getLocationPermissions())
    }

    /**
     * 主动关闭前台弹框
     */
    protected fun dismissForegroundDialog() {
        permissionDialog?.dismiss()
    }

    /**
     * 关闭所有可能存在的弹框
     */
    fun dismissAll() {
        dismissForegroundDialog()
        backgroundDialog?.dismiss()
        dismissRationaleDialog()
        dismissServiceDialog()
    }

    protected fun getPermissionDialog()=permissionDialog

    protected fun setPermissionDialog(dialog:DialogBuilder<Any>?){
        this.permissionDialog=dialog
    }

    /**
     * count is 1 on the first attempt and 2 on the retry. A missing fine-location grant is
     * requested again at most once before denial handling takes over.
     */
    protected fun requestForegroundLocation(count:Int=1) {
        val requester = PermissionNormalRequester(activity)
        requester.request(getForegroundPermissions()) { permissions, _ ->
            when {
                // 精确+粗略授权成功
                PermissionUtils.hasAllPermissions(activity, permissions) -> {
                    // Foreground is granted here. On Q and later, background may still be missing,
                    // which leads to its explanatory dialog. Below Q this check is always true.
                    if (hasLocationPermission()) {
                        handleLocationEnabled()
                    } else {
                        showBackgroundDialog()
                    }
                }
                // 精确没授权
                !PermissionUtils.hasAllPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) -> {
                    // 有一次重试机会
                    if (count == 1) {
                        // On Android 12 and later, a user who picks approximate location gets
                        // coarse without fine, which lands here and triggers the single retry.
                        requestForegroundLocation(2)
                    } else {
                        // checkPermissionDenied shows the settings dialog only if the system will
                        // no longer prompt. Otherwise the flow stops without calling the listener.
                        checkPermissionDenied(permissions)
                    }
                }
                else -> {
                    // 权限被拒绝，引导到设置页
                    checkPermissionDenied(permissions)
                }
            }
        }
    }

    /**
     * 请求后台定位权限
     */
    private fun requestBackgroundPermission() {
        val requester = PermissionNormalRequester(activity)
        requester.request(getBackgroundPermissions()) { permissions, _ ->
            when {
                // Checks the fixed background array rather than the permissions handed back by the
                // requester.
                PermissionUtils.hasAllPermissions(activity, getBackgroundPermissions()) -> {
                    handleLocationEnabled()
                }
                else -> {
                    checkPermissionDenied(permissions)
                }
            }
        }
    }

    /**
     * 显示前台定位权限说明
     */
    open fun showPermissionDialog() {
        // Closes any earlier foreground dialog so repeated calls do not stack dialogs.
        dismissForegroundDialog()
        DialogBuilder<Any>(activity).apply {
            // Stored before show so dismissForegroundDialog, dismissAll and showBackgroundDialog
            // can reach this instance.
            permissionDialog = this
            titleProcess.apply {
                setButtonType(1)
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                title = "开启应用权限"
                sureText = "去开启"
                cancelText = "取消"
                subTitleGravity=Gravity.LEFT
                subTitle = getLocationRationaleMessage()
                // Only which == 1, the confirm button, starts the request. Any other value starts
                // nothing, so the listener is not called.
                setClickListener { _, which,_ ->
                    if (which == 1) {
                        // 主动申请权限
                        requestForegroundLocation(1)
                    }
                    true
                }
                permissionDialog?.show()
            }
        }

    }

    open fun getBackgroundDeniedMessage(): CharSequence {
        return "未授予“后台位置信息权限”，建议开启，开启后方便您接听附近订单。"
    }

    open fun getLocationDeniedMessage(): CharSequence {
        return "未授予“位置信息权限”，建议开启，开启后方便您接听附近订单。"
    }

    open fun getBackgroundRationale(): CharSequence {
        // The text is built by SpanTextHelper using a size resource and a colour resource.
        return SpanTextHelper.getSizedTextByDp(activity, "为了更好的使用示例出行司机端APP功能，需要申请获取您手机的“后台位置更新权限”，方便您接听附近订单，请选择\n{“始终允许”}。", R.dimen.content_15sp, R.color.text_Color_FF3826, 0)

    }

    open fun getLocationRationaleMessage(): CharSequence {
        return "为了更好的使用示例出行司机端APP功能，申请获取您手机的“位置信息权限”，方便您接听附近订单"
    }

    open fun getPreciseLocationMessage(): CharSequence {
        return "未开启“精确位置”，建议开启，开启后方便您接听附近订单。"
    }

    private fun showRationaleDialog() {
        dismissRationaleDialog()
        // The message depends on what is missing. On Android 12 with only coarse granted, the
        // precise-location message is used. On Android 12 with nothing granted, the general
        // rationale is used. Below Android 12, the denied message is used. If foreground is
        // granted, the background-denied message is used.
        val message = when {
            !PermissionUtils.hasAllPermissions(activity, getForegroundPermissions()) -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionUtils.hasAllPermissions(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        getPreciseLocationMessage()
                    } else {
                        getLocationRationaleMessage()
                    }
                } else {
                    getLocationDeniedMessage()
                }
            }
            else -> {
                getBackgroundDeniedMessage()
            }
        }
        DialogBuilder<Any>(activity).apply {
            rationaleDialog=this
            titleProcess.apply {
                setButtonType(1)
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                title = "温馨提示"
                sureText = "去开启"
                cancelText = "取消"
                subTitleGravity=Gravity.LEFT
                subTitle=message
                setClickListener { _, which,_ ->
                    if (which==1){
                        // Opens this app's details page in system settings, where the user can
                        // grant permissions the system no longer asks about.
                        val intent= SettingsNavigator.createAppDetailsIntentFor(activity)
                        ActivityLauncher.startActivity(activity,intent)
                    }
                    true
                }
                rationaleDialog?.show()
            }
        }


    }

    /**
     * 显示后台定位权限说明
     */
    private fun showBackgroundDialog() {
        // Closes the foreground dialog so it does not remain under the background explanation.
        dismissPermissionDialog()
        DialogBuilder<String>(activity).apply {
            backgroundDialog=this
            titleProcess.apply {
                setButtonType(1)
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                title = "开启应用权限"
                sureText = "去开启"
                cancelText = "取消"
                subTitleGravity=Gravity.LEFT
                subTitle = getBackgroundRationale()
                setClickListener { _, which,_ ->
                    if (which == 1) {
                        requestBackgroundPermission()
                    }
                    true
                }
                backgroundDialog?.show()
            }
        }

    }

    /**
     * 定位权限可用时，检查系统开关
     */
    private fun handleLocationEnabled() {
        // A permission grant alone is not enough. If the device location switch is off, the
        // service dialog is shown and the callback stays pending.
        if (!DeviceInfo.isLocationEnabled(activity)) {
            showServiceDialog()
        } else {
            // 权限和服务都打开了
            callback?.onReady()
            // Cleared so that reaching this point again without a new request does not notify
            // twice.
            callback = null
        }
    }

    /**
     * 显示打开定位服务说明
     */
    private fun showServiceDialog() {
        DialogBuilder<Any>(activity).apply {
            serviceDialog=this
            titleProcess.apply {
                setButtonType(1)
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                sureText = "去开启"
                cancelText = "暂不开启"
                subTitleGravity=Gravity.LEFT
                subTitle = "定位服务开关未打开，无法进行定位，请打开开关。"
                setClickListener { _, which,_ ->
                    if (which == 1) {
                        // 主动打开定位服务
                        AppUtils.openLocationSettings(activity)
                    }
                    true
                }
            }
        }

        // Non-null because the apply block above assigned it.
        serviceDialog!!.show()
    }

    /**
     * 关闭各类弹框，避免重复弹出
     */
    private fun dismissPermissionDialog() {
        permissionDialog?.dismiss()
    }

    private fun dismissRationaleDialog() {
        rationaleDialog?.dismiss()
    }

    private fun dismissServiceDialog() {
        serviceDialog?.dismiss()
    }

    /**
     * 权限失败处理
     */
    private fun checkPermissionDenied(permissions: Array<out String?>?) {
        // A null result ends handling without any dialog.
        if(permissions==null)return
        // Only the first permission in the result is checked. After a denial, false from
        // shouldShowRequestPermissionRationale means the system will not show its prompt again, so
        // the settings dialog is used instead.
        if (permissions[0]?.let { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } == true) {
            // 点了不再询问
            showRationaleDialog()
        }
    }

    /**
     * The complete set that hasLocationPermission requires. Android 12 and later needs three
     * permissions, Q and R need fine plus background, and older versions need only fine.
     */
    private fun getLocationPermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            }
            else -> {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    /**
     * From Android 12, coarse is requested together with fine because the user may grant only
     * approximate location. The fine-location checks elsewhere rely on this to tell the two cases
     * apart.
     */
    private fun getForegroundPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Requested on its own and only after foreground access is held, through showBackgroundDialog.
     */
    private fun getBackgroundPermissions(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
}
