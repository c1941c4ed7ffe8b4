/*
 * Opens Android system settings screens for this app: app details, overlay permission,
 * notification settings and data roaming. The companion functions take a Context and can be called
 * without an instance. The instance methods use the context given to the constructor. Each launch
 * goes through ActivityLauncher.startContextActivity. Only the overlay path shows a message on
 * failure, and only the notification path checks whether the intent can be resolved first.
 */
package com.dradevio.systemcore.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher

open class SettingsNavigator(context: Context) {
    var context: Context = context

    companion object {
        /**
         * The "package:" URI points the details screen at this app rather than at the full app
         * list.
         */
        fun createAppDetailsIntentFor(context: Context): Intent {
            val packageUri = Uri.parse("package:${context.packageName}")
            return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        }

        // Treated as resolvable when the lookup itself fails
        private fun canResolve(context: Context, intent: Intent?): Boolean {
            return try {
                // A null intent throws here and so also counts as resolvable.
                intent!!.resolveActivity(context.packageManager) != null
            } catch (exception: Exception) {
                exception.printStackTrace()
                true
            }
        }

        fun openOverlayPermissionSettings(context: Context) {
            val packageUri = Uri.parse("package:${context.packageName}")
            // ACTION_MANAGE_OVERLAY_PERMISSION exists only from Android M, so older versions fall
            // back to the general settings screen. launched is the Boolean that
            // startContextActivity returns.
            val launched = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
                ActivityLauncher.startContextActivity(context, intent)
            } else {
                val intent = Intent(Settings.ACTION_SETTINGS)
                ActivityLauncher.startContextActivity(context, intent)
            }
            // The toast appears only when the launcher reports failure.
            if (!launched) {
                AppUtils.showToast(context, "无法打开设置页面")
            }
        }
    }

    protected fun openNotificationSettings() {
        val applicationInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = applicationInfo.uid
        val intent: Intent = try {
            Intent().apply {
                // Both the standard package extra and the app_package/app_uid pair are set, because
                // older Android versions read the latter pair.
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("android.provider.extra.APP_PACKAGE", packageName)
                putExtra("app_package", packageName)
                putExtra("app_uid", uid)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Used only if building the notification intent throws.
            Intent(Settings.ACTION_SETTINGS)
        }
        // If no activity handles the intent, nothing opens and the user gets no message.
        if (canResolve(context, intent)) {
            ActivityLauncher.startContextActivity(context, intent)
        }
    }

    fun openDataRoamingSettings() {
        val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
        // Unlike openNotificationSettings, this launches without a resolve check.
        ActivityLauncher.startContextActivity(context, intent)
    }

    fun createAppDetailsIntent(): Intent {
        // Builds the same intent as createAppDetailsIntentFor, using the stored context.
        val packageUri = Uri.parse("package:${context.packageName}")
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
    }
}
