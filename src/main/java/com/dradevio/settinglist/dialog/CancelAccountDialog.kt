/*
 * Asks for the account password and, when the trimmed input matches the stored password, opens a
 * second verification dialog for account cancellation. The init block sets up the shared
 * EditDialogProcess and sends its button clicks to onPasswordConfirm, whose Boolean result becomes
 * the listener's return value. The dismiss and cancel-policy overrides hide the soft keyboard
 * before passing the call on to the base dialog.
 */
package com.dradevio.settinglist.dialog

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CancelAccountDialog as CancelAccountVerifyDialog
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.baseorder.dialog.BaseDialog
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.EditDialogProcess

class CancelAccountDialog(mContext: Context) : BaseDialog(mContext), BaseDialogProcess.DialogWindow {
    private val hostContext: Context
    /**
     * This is declared above the init block, so the process already exists when init configures
     * it, because Kotlin runs property initializers and init blocks in source order.
     */
    val process = EditDialogProcess<Any>(mContext, this).apply { setupView() }
    var application: UuApplication

    init {
        hostContext = mContext
        application = AppUtils.getUuApplication(mContext)
        process.setButtonType(1)
        process.setTitle("申请注销账户")
        process.setClickListener { _, which: Int, obj: Any? ->
            onPasswordConfirm(
                which,
                obj
            )
        }
    }

    // which: 0 = cancel, 1 = confirm
    private fun onPasswordConfirm(which: Int, obj: Any?): Boolean {
        when (which) {
            0 -> return true
            1 -> {
                // Trimming every character up to ' ' also strips control characters, so input made
                // only of spaces is treated as empty and triggers the "cannot be empty" toast.
                val password = process.text.toString().trim { it <= ' ' }
                return if (TextUtils.isEmpty(password)) {
                    AppUtils.showToast(context, "密码不能为空")
                    false
                } else if (password == BaseUserInfoAccessor.getPassword()) {
                    // The verified password is handed to the next dialog through setUserId, and
                    // that dialog's edit field is cleared before the soft input is toggled and the
                    // dialog is shown.
                    val dialog = CancelAccountVerifyDialog(hostContext, 0)
                    dialog.setUserId(password)
                    dialog.dialogProcess.setEditText("")
                    AppUtils.toggleSoftInput(hostContext)
                    dialog.show()
                    true
                } else {
                    AppUtils.showToast(context, "密码不正确")
                    false
                }
            }
        }
        // This is reached only for a which value other than 0 or 1.
        return false
    }

    override fun dismiss() {
        // The keyboard is hidden before the base call runs, while this dialog's window is still
        // the one being dismissed.
        AppUtils.hideKeyboard(window, hostContext)
        super.dismiss()
    }

    override fun setCancelable(flag: Boolean) {
        AppUtils.hideKeyboard(window, hostContext)
        super.setCancelable(flag)
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        AppUtils.hideKeyboard(window, hostContext)
        super.setCanceledOnTouchOutside(cancel)
    }
}
