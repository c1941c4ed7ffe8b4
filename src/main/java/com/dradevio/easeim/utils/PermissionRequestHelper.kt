/*
 * Runs a two-step runtime permission flow for an Activity and reports the outcome through
 * ResultCallback. checkAndRequest answers true at once when every permission is already held.
 * Otherwise it shows an explanation dialog, and only its confirming choice leads to the system
 * request through PermissionNormalRequester. After that request the permissions are checked again,
 * and anything short of a full grant opens a second dialog that can send the user to this app's
 * settings page. Both dialogs are kept in fields so each is replaced rather than stacked, and
 * dismissDialogs closes both.
 */
package com.dradevio.easeim.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dradevio.permission.PermissionHandler
import com.dradevio.permission.PermissionUtils
import com.dradevio.permission.impl.normal.PermissionNormalRequester
import dialog.DialogBuilder

/**
 * 权限请求辅助类
 * - 负责请求对话框与被拒对话框的展示
 * - 最终结果通过回调返回：true 表示已授予所有权限；false 表示被拒绝
 */
class PermissionRequestHelper(val mActivity: Activity) {

    /**
     * Each field holds the latest dialog of its kind; showing a new one dismisses the old one
     * first.
     */
    private var requestDialog: DialogBuilder<Any>? = null
    private var deniedDialog: DialogBuilder<Any>? = null

    /** 最终结果回调：true 表示权限已全部授权，false 表示被拒绝 */
    fun interface ResultCallback {
        fun onResult(granted: Boolean)
    }

    fun hasPermissions(permissions: Array<String>): Boolean {
        return PermissionUtils.hasPermissions(mActivity, permissions)
    }

    fun dismissDialogs() {
        requestDialog?.dismiss()
        dismissDeniedDialog()
    }

    /**
     * 入口：
     * - 有权限直接回调 true
     * - 否则弹请求对话框，后续通过回调返回结果
     */
    fun checkAndRequest(
        requestTip: String,
        deniedTip: String,
        permissions: Array<String>,
        callback: ResultCallback?
    ) {
        if (hasPermissions(permissions)) {
            callback?.onResult(true)
            return
        }
        showRequestDialog(requestTip, deniedTip, permissions, callback)
    }

    private fun showRequestDialog(
        requestTip: String,
        deniedTip: String,
        permissions: Array<String>,
        callback: ResultCallback?
    ) {
        requestDialog?.dismiss()
        requestDialog = DialogBuilder<Any>(mActivity)
        val dialog = requestDialog!!.getDialogProcess()
        dialog.setButtonType(1)
        dialog.setTitle("权限申请说明")
        dialog.setSubTitle(requestTip)
        dialog.setCancelText("取消")
        dialog.setSureText("确定")
        dialog.setCancelable2(false)
        // A which value of 1 moves on to the system request; any other value ends the flow with
        // false.
        dialog.setClickListener { _, which, _ ->
            if (which == 1) {
                requestPermissions(deniedTip, permissions, callback)
            } else {
                callback?.onResult(false)
            }
            true
        }
        requestDialog!!.show()
    }

    private fun requestPermissions(deniedTip: String, permissions: Array<String>, callback: ResultCallback?) {
        val requester = PermissionNormalRequester(mActivity)
        requester.request(
            permissions,
            object : PermissionHandler.Callback2 {
                override fun onResult(
                    succPermissions: Array<String>?,
                    isRequestSucc: BooleanArray?
                ) {
                    // The result arrays are ignored and the full array is checked again, so
                    // granting only some of the permissions still leads to the denied dialog.
                    if (hasPermissions(permissions)) {
                        callback?.onResult(true)
                    } else {
                        showDeniedDialog(deniedTip, callback)
                    }
                }
            }
        )
    }

    private fun showDeniedDialog(deniedTip: String, callback: ResultCallback?) {
        dismissDeniedDialog()
        deniedDialog = DialogBuilder<Any>(mActivity)
        val dialog = deniedDialog!!.getDialogProcess()
        dialog.setButtonType(1)
        dialog.setCancelable2(false)
        dialog.setCanceledOnTouchOutside2(false)
        dialog.setTitle("权限申请被拒")
        dialog.setSubTitle(deniedTip)
        dialog.setSureText("去授予")
        dialog.setCancelText("取消")
        dialog.setClickListener { _, which, _ ->
            if (which == 1) {
                try {
                    // The package: URI targets this app's own details page; a failure to start it
                    // is only printed, and the flow still ends below.
                    val packageURI = Uri.parse("package:" + mActivity.packageName)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    mActivity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This reports false even when the settings page was opened, since no grant can have
            // happened yet; only a later check picks up a change made there.
            callback?.onResult(false)
            true
        }
        deniedDialog?.show()
    }

    private fun dismissDeniedDialog() {
        deniedDialog?.dismiss()
    }
}
