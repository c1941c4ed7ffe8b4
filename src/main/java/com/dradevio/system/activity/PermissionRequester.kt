/*
 * Runs a runtime permission request through two dialogs and reports a single yes or no to the
 * listener. requestWithRationale returns true at once when every permission is already held.
 * Otherwise a rationale dialog appears, its confirm button starts the system request, and
 * afterwards the permissions are checked again to either report true or show a denied dialog. Each
 * dialog field keeps its latest builder, which is dismissed before it is replaced and again by
 * dismissDialogs.
 */
package com.dradevio.system.activity

import android.app.Activity
import com.dradevio.permission.PermissionHandler
import com.dradevio.permission.PermissionUtils
import com.dradevio.permission.impl.normal.PermissionNormalRequester
import com.dradevio.systemcore.utils.SettingsNavigator
import com.dradevio.util.ActivityLauncher
import dialog.DialogBuilder

open class PermissionRequester(val mActivity: Activity) {
    private var rationaleDialog: DialogBuilder<Any>? = null
    private var deniedDialog: DialogBuilder<Any>? = null

    private fun hasPermission(
        permissions: Array<String>
    ): Boolean {
        // This is true only when every listed permission is held, so a storage request needs both
        // the read and the write permission granted.
        return PermissionUtils.hasAllPermissions(mActivity, permissions)
    }

    private fun dismissDeniedDialog() {
        deniedDialog?.dismiss()
    }

    fun dismissDialogs() {
        rationaleDialog?.dismiss()
        dismissDeniedDialog()
    }

    private fun showDeniedDialog(
        deniedDesc: String,
        listener: PermissionResultListener?
    ) {
        // Dismissing the old dialog first keeps at most one denied dialog from this requester on
        // screen.
        dismissDeniedDialog()
        val builder = DialogBuilder<Any>(mActivity)
        deniedDialog = builder
        val dialog = builder.titleProcess
        dialog.setButtonType(1)
        dialog.setCancelable2(false)
        dialog.setCanceledOnTouchOutside2(false)
        dialog.setTitle("权限申请被拒")
        dialog.setSubTitle(deniedDesc)
        dialog.setSureText("去授予")
        dialog.setCancelText("取消")
        // When which is 1 the app details settings page is opened. Whatever button is pressed, the
        // listener then receives false.
        dialog.setClickListener { _, which, _ ->
            if (which == 1) {
                val intent =
                    SettingsNavigator.createAppDetailsIntentFor(mActivity)
                ActivityLauncher.startActivity(mActivity, intent)
            }
            listener?.onResult(false)
            true
        }
        builder.show()
    }

    private fun requestPermissions(
        deniedDesc: String,
        permissions: Array<String>,
        listener: PermissionResultListener?
    ) {
        val requester = PermissionNormalRequester(mActivity)
        requester.request(permissions, object : PermissionHandler.Callback2{
            override fun onResult(
                strings: Array<String>?,
                results: BooleanArray?
            ) {
                // The callback's arrays are ignored, and the grant state is read again so the
                // answer covers all requested permissions.
                if (hasPermission(permissions)){
                    listener?.onResult(true)
                }else{
                    showDeniedDialog(deniedDesc, listener)
                }

            }
        })
    }

    private fun showRationaleDialog(
        requestDesc: String,
        deniedDesc: String,
        array: Array<String>,
        listener: PermissionResultListener?
    ) {
        rationaleDialog?.dismiss()
        val builder = DialogBuilder<Any>(mActivity)
        rationaleDialog = builder
        val dialog = builder.titleProcess
        dialog.setButtonType(1)
        dialog.setTitle("权限申请说明")
        dialog.setSubTitle(requestDesc)
        dialog.setCancelText("取消")
        dialog.setSureText("确定")
        dialog.setCancelable2(false)
        // A which of 1 starts the system request, and any other value reports false to the
        // listener without asking.
        dialog.setClickListener { _, which, _ ->
            if (which == 1) {
                requestPermissions(deniedDesc, array, listener)
            } else {
                listener?.onResult(false)
            }
            true
        }
        builder.show()
    }

    fun requestWithRationale(
        requestDesc: String,
        deniedDesc: String,
        array: Array<String>,
        listener: PermissionResultListener?
    ) {
        // Nothing is missing in this case, so the listener gets true and no dialog is shown.
        if (hasPermission(array)) {
            listener?.onResult(true)
        } else {
            showRationaleDialog(
                requestDesc,
                deniedDesc,
                array,
                listener
            )
        }
    }

    /**
     * The three request methods differ only in their texts and permission arrays, and each one
     * goes through requestWithRationale.
     */
    fun requestCallLogPermission(listener: PermissionResultListener?) {
        requestWithRationale(
            "即将申请通话记录权限，用于确认您与用户电话沟通情况，拒绝后将无法使用该功能",
            "请在设置-应用-示例应用-权限中授予通话记录权限，授予后您将可以使用通话记录作为联系用户的凭证",
            arrayOf("android.permission.READ_CALL_LOG"),
            listener
        )
    }

    fun requestCameraPermission(listener: PermissionResultListener?) {
        requestWithRationale(
            "即将申请相机权限，授予后您才可以使用拍摄照片或视频、扫一扫等相关功能",
            "请在设置-应用-示例应用-权限中授予相机权限，授予后您才可以使用拍照等相关功能",
            arrayOf("android.permission.CAMERA"),
            listener
        )
    }

    fun requestStoragePermission(listener: PermissionResultListener?) {
        requestWithRationale(
            "即将申请手机相册权限，授予后您才可以使用分享照片、保存照片等相关功能",
            "请在设置-应用-示例应用-权限中授予手机存储权限，授予后您才可以使用文件的读取与存储相关的功能",
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            ),
            listener
        )
    }
}
